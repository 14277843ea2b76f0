/*
 * Edits one dated note: it writes a new or changed note to the database, or deletes a stored one
 * whose text was cleared. newInstance puts an optional date and note into the arguments. setupUI
 * loads them into the calendar field and the text field, wires the buttons, and passes text
 * changes to a NoteEditor that handles undo, redo and Markdown insertion. The first text or date
 * change sets needSave and reveals the hidden buttons; from then on back and navigation taps run
 * save instead of just closing. save stores the note, returns it under the "edit_note" result key,
 * posts a DataChangedEvent and removes the fragment.
 */
package me.sysavan.calendar.ui.note

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.dbflow5.config.FlowManager
import com.google.android.material.datepicker.DatePickerHelper
import com.google.android.material.datepicker.MaterialDatePicker
import c5.BaseFragmentCallback
import org.greenrobot.eventbus.EventBus
import app.util4.ColorUtils2
import app.util4.formatDateOrTime
import app.util4.formatDateWithLayout
import app.calendar.widget.visible
import app.dialog.DialogHelper
import kotlin.math.abs
import kotlinx.coroutines.launch
import m5.KeyboardUtils
import app.util.dpToPx
import me.sysavan.base.BaseFragment
import me.sysavan.base.extension.withAppTheme as applyDefaults
import me.sysavan.base.extension.applyStyle
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.databinding.FragmentNoteEditBinding
import theme.Theme as AppTheme
import app.device.CalendarHelper
import app.device.setDayOfMonth
import app.device.setMonthNumber
import app.device.setYear
import pay.DataChangedEvent
import x6.ActivityUtils
import java.util.Calendar

class NoteEditFragment : BaseFragment<MainActivity, FragmentNoteEditBinding>(),
    BaseFragmentCallback, View.OnClickListener {
    /**
     * Holds the note's date. save reads only its year, month and day, so the time of day left from
     * the "date" argument does not matter.
     */
    private val calendar: Calendar = Calendar.getInstance()

    companion object {
        fun newInstance(date: Long?, note: Note?) = NoteEditFragment().apply {
            val b = Bundle()
            // A zero or negative date is not stored, so setupUI falls back to the current time.
            if (date != null && date > 0) {
                b.putLong("date", date)
            }

            if (note != null) {
                b.putParcelable("note", note)
            }
            arguments = b
        }
    }

    /**
     * Set only by tryShowSaveIcon and never cleared in this class, so once any edit happens it
     * stays true for the fragment's life.
     */
    private var needSave = false
    /**
     * Assigned in setupUI, so onViewStateRestored and onSaveInstanceState need setupUI to have run
     * before them.
     */
    private lateinit var noteEditor: NoteEditor

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentNoteEditBinding {
        return FragmentNoteEditBinding.inflate(inflater, container, false)
    }

    /**
     * There are three branches. Non-blank text is inserted or updated. Blank text on a stored note
     * asks before deleting. Blank text on an unsaved note stores nothing and just closes.
     */
    private fun save() {
        lifecycleScope.launch {
            val activity = activity ?: return@launch

            val bundle = arguments ?: Bundle()
            // Without a "note" argument a fresh Note() is built, and the id check below decides
            // between insert and update.
            val note = bundle.getParcelable<Note>("note") ?: Note()
            val content = binding.etContent.text.toString()
            if (content.isNotBlank()) {
                note.content = content
                note.year = CalendarHelper.getYear(calendar)
                note.month = CalendarHelper.getMonthNumber(calendar)
                note.day = CalendarHelper.getDayOfMonth(calendar)
                note.modifiedTime = System.currentTimeMillis()
                if (note.id == null) {
                    FlowManager.getModelAdapter(Note::class.java).insert(note, calendarDatabase)
                } else {
                    FlowManager.getModelAdapter(Note::class.java).update(note, calendarDatabase)
                }
                setResult("edit_note") {
                    it.putParcelable("note", note.takeIf { !it.content.isNullOrBlank() }?.copy())
                }
            } else if (note.id != null) {
                // The answer is awaited inside the coroutine. Declining returns early, so the
                // fragment stays open with the blank text.
                val result = DialogHelper.showAlert(activity, getString(R.string.do_you_wanto_delete_this_note))
                if (result) {
                    FlowManager.getModelAdapter(Note::class.java).delete(note, calendarDatabase)
                    setResult("edit_note") {
                        it.putParcelable("note", null)
                    }
                } else {
                    return@launch
                }
            }
            // Every branch that reaches this point, including a blank new note, shares the same
            // closing steps.
            ActivityUtils.dismissAll(activity)
            EventBus.getDefault().post(DataChangedEvent())
            KeyboardUtils.hideKeyboard(activity)
            removeSelf()
        }
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.run {
            toolbar.setNavigationOnClickListener(this@NoteEditFragment)
            btnDate.setOnClickListener(this@NoteEditFragment)
            ibUndo.setOnClickListener(this@NoteEditFragment)
            ibRedo.setOnClickListener(this@NoteEditFragment)
            ibClose.setOnClickListener(this@NoteEditFragment)
        }

        val context = requireContext()
        val bundle = requireArguments()

        // With no "date" argument the note starts on today.
        calendar.timeInMillis = bundle.getLong("date", System.currentTimeMillis())

        binding.etContent.run {
            val note = bundle.getParcelable<Note>("note")
            if (note != null) {
                // 编辑笔记
                calendar.setYear(note.year)
                calendar.setMonthNumber(note.month)
                calendar.setDayOfMonth(note.day)
                // The text is loaded before either watcher is added, so filling in a stored note
                // does not set needSave.
                setText(note.content)
                setSelection(length())
            }

            updateDateText(context)
            KeyboardUtils.showKeyboard(this)

            // 创建编辑器封装
            // The editor dims the undo and redo buttons while there is nothing to undo or redo.
            noteEditor = NoteEditor(this, binding.ibUndo, binding.ibRedo, null)
            // Registered before the save-icon watcher, so the editor sees each change first.
            addTextChangedListener(noteEditor)

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Posting defers the button changes until after the current text change has
                    // been handled.
                    binding.root.post {
                        tryShowSaveIcon()
                    }
                }
            })
        }

        // Markdown 快捷插入按钮
        binding.ibTitle.setOnClickListener(this)
        binding.ibBold.setOnClickListener(this)
        binding.ibItalic.setOnClickListener(this)
        binding.ibListNumbered.setOnClickListener(this)
        binding.ibListBulleted.setOnClickListener(this)
        binding.ibQuote.setOnClickListener(this)
        binding.ibCode.setOnClickListener(this)
        binding.ibLink.setOnClickListener(this)
    }

    /**
     * Takes effect only once: the first call swaps the navigation icon to a done mark and reveals
     * the close, redo and undo buttons, and later calls do nothing.
     */
    private fun tryShowSaveIcon() {
        if (!needSave) {
            binding.toolbar.setNavigationIcon(R.drawable.ic_round_done_24)
            showWithAnimator(binding.ibClose)
            showWithAnimator(binding.ibRedo)
            showWithAnimator(binding.ibUndo)
            needSave = true
        }
    }

    /**
     * 将隐藏的视图从上方淡入显示
     */
    private fun showWithAnimator(view: View) {
        if (view.visibility != View.VISIBLE) {
            // The view starts 48dp above its place and slides down into it while fading in over
            // 150 ms.
            view.translationY = dpToPx(-48)
            // The current alpha is kept as the fade target, so a dimmed undo or redo button (0.2)
            // fades back to 0.2, not 1.
            val alpha = view.alpha
            view.alpha = 0f
            view.visible()
            view.animate().alpha(alpha).translationY(0f).setDuration(150L).start()
        }
    }

    /**
     * Returns true in both cases, so the back press is always consumed here.
     */
    override fun onBack(): Boolean {
        if (needSave) {
            save()
        } else {
            removeSelf()
        }
        return true
    }

    /**
     * 更新日期按钮文字
     */
    private fun updateDateText(context: Context) {
        // Only the year is compared. A note dated in the current year uses formatDateOrTime; a
        // note from any other year uses formatDateWithLayout.
        binding.btnDate.text = if (CalendarHelper.getYear(calendar) == CalendarHelper.getYear(Calendar.getInstance())) {
            calendar.time.formatDateOrTime(
                context,
                calendar.timeZone
            )
        } else {
            calendar.time.formatDateWithLayout(context, calendar.timeZone)
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_date -> {
                hideInputMethod()
                // The picker reads its selection as a UTC date, so the local date is shifted to it.
                val picker = MaterialDatePicker.Builder.datePicker()
                    .setSelection(calendar.timeInMillis + calendar.timeZone.getOffset(calendar.timeInMillis))
                    .applyDefaults()
                    .build()
                    .applyStyle {
                        DatePickerHelper.setStyle(it)
                    }
                picker.addOnPositiveButtonClickListener {
                    val utc = CalendarHelper.createDefaultCalendar()
                    utc.timeInMillis = it
                    // set changes only year, month and day, so the calendar's time of day is kept.
                    calendar.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH))
                    updateDateText(requireContext())
                    // Picking a date counts as an edit even if the text is unchanged.
                    tryShowSaveIcon()
                    KeyboardUtils.showKeyboard(binding.etContent)
                }
                picker.show(childFragmentManager, null)
            }

            R.id.ib_undo -> noteEditor.undo()
            R.id.ib_redo -> noteEditor.redo()
            // Closes without saving, even when needSave is true.
            R.id.ib_close -> {
                KeyboardUtils.hideKeyboard(requireActivity().window)
                removeSelf()
            }

            // The title, bulleted-list and quote buttons add a prefix to each selected line. The
            // bold, italic, code and link buttons put markers around the selection, for example
            // "**" on both sides for bold.
            R.id.ib_title -> noteEditor.prefixSelectedLines("#")
            R.id.ib_bold -> noteEditor.wrapSelection("**", "**")
            R.id.ib_italic -> noteEditor.wrapSelection("*", "*")
            R.id.ib_list_numbered -> NoteFormatAction.InsertOrderedItem(noteEditor)
            R.id.ib_list_bulleted -> noteEditor.prefixSelectedLines("- ")
            R.id.ib_quote -> noteEditor.prefixSelectedLines(">")
            R.id.ib_code -> noteEditor.wrapSelection("`", "`")
            R.id.ib_link -> noteEditor.wrapSelection("[", "](https://)")

            else -> {
                // Clicks that match no id above, such as the toolbar navigation button, act like
                // onBack, but also hide the keyboard when there is nothing to save.
                if (needSave) {
                    save()
                } else {
                    KeyboardUtils.hideKeyboard(requireActivity().window)
                    removeSelf()
                }
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // 恢复编辑器状态
        noteEditor.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 保存编辑器状态
        noteEditor.saveState(outState)
    }

    override fun onLayoutChanged(changeType: Int, height: Int, radio: Int) {
        super.onLayoutChanged(changeType, height, radio)
        // Only the size of height is used, so a negative value gives the same bottom padding as a
        // positive one.
        binding.layoutContent.setPaddingRelative(0, 0, 0, abs(height))
    }

    override fun onThemeChanged(theme: AppTheme) {
        super.onThemeChanged(theme)
        // The toolbar background is recomputed from the new theme's primary and background colors
        // each time the theme changes.
        binding.layoutToolbar.setBackgroundColor(ColorUtils2.blend(theme.primaryColor, 5, theme.backgroundColor))
    }

    override fun onResumeAgain() {
        super.onResumeAgain()
        // When the fragment is resumed again, the keyboard is shown on the content field.
        KeyboardUtils.showKeyboard(binding.etContent)
    }
}
