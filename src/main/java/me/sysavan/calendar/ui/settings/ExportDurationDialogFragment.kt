/*
 * Lets the user choose calendars and, optionally, a date range, then passes them to the parent
 * fragment to share or save. initView loads every calendar with all of them selected, and it
 * starts in the "all" mode with the date texts dimmed. In range mode, tapping a date opens a
 * MaterialDatePicker, and the result keeps the start no later than the end. The share and save
 * buttons both go through doAction, which gathers the selected CalendarInfo models and the dates,
 * or nulls when no range is chosen, and then calls the parent's Callback. The range defaults to
 * the 180 days ending today.
 */
package me.sysavan.calendar.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import java.text.SimpleDateFormat
import java.util.Locale
import calendar.adapter.MultiTypeAdapter
import app.device.CalendarHelper
import app.calendar.DateConstants
import app.calendar.sync.CalendarRepository
import calendar.AppSettings
import theme.ThemeManager
import me.sysavan.base.BaseBottomDialogFragment
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.base.extension.addOnResumedObserver
import me.sysavan.base.extension.applyCalendarTheme
import me.sysavan.base.extension.registerViewBinder2
import me.sysavan.base.extension.setModels2
import me.sysavan.base.extension.setUpColor
import me.sysavan.base.extension.setUpDefaultAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.data.CalendarInfo
import me.sysavan.calendar.databinding.DialogFragmentExportDurationBinding

class ExportDurationDialogFragment :
    BaseBottomDialogFragment<DialogFragmentExportDurationBinding>(),
    View.OnClickListener {

    companion object {
        // The date picker's OK (also PickerPositiveClickListener's): the picked day in millis.
        @JvmStatic
        fun invokeCallback(selection: Any?, callback: (Long) -> Unit) = callback(selection as Long)
    }

    private fun doAction(action: (calendars: List<CalendarInfo>, startDate: Long?, endDate: Long?) -> Unit) {
        val adapter = binding.listCalendars.adapter as RecyclerAdapter
        // filterIsInstance drops any selected model that is not a CalendarInfo.
        val list = adapter.getSelectedModels().filterIsInstance<CalendarInfo>()
        val isRange = binding.rbDuration.isChecked
        // When "all" is checked, takeIf yields null, so the callback gets null for both dates
        // instead of the range.
        val start = startDate.takeIf { isRange }?.timeInMillis
        val end = endDate.takeIf { isRange }?.timeInMillis
        // On an empty selection, a toast is shown and the dialog stays open, so the action is
        // never invoked.
        if (list.isEmpty()) {
            Toast.makeText(context, getString(R.string.common_empty_selection), Toast.LENGTH_SHORT)
                .show()
        } else {
            action.invoke(list, start, end)
            dismissAllowingStateLoss()
        }
    }

    private val callback: Callback
        get() {
            // Cast on each read, so a parent that does not implement Callback fails only when
            // share or save is pressed.
            return parentFragment as Callback
        }

    private fun showDatePicker(millis: Long, onSelected: (Long) -> Unit) {
        // The picker opens on the given millis, and its week starts on the day set by
        // AppSettings.weekStartMode.
        MaterialDatePicker.Builder.datePicker().setSelection(millis).setCalendarConstraints(
            CalendarConstraints.Builder().setFirstDayOfWeek(AppSettings.weekStartMode).build()
        ).apply {
            applyCalendarTheme()
            val picker = build()
            picker.addOnResumedObserver {
                it.setUpColor()
            }
            picker.addOnPositiveButtonClickListener(onSelected)
            // Shown through childFragmentManager, so the picker belongs to this sheet.
            picker.show(childFragmentManager, null)
        }
    }

    internal val startDate = CalendarHelper.createDefaultCalendar().apply {
        val todayCalendar = DateConstants.utcTodayCalendar
        // 180 × 24 × 60 × 60 = 15,552,000 stays an Int, and the multiplication by 1000L turns it
        // into the Long 15,552,000,000 ms, which an Int could not hold.
        timeInMillis = todayCalendar.timeInMillis - 180 * 24 * 60 * 60 * 1000L
    }

    internal val endDate = CalendarHelper.createDefaultCalendar().apply {
        timeInMillis = DateConstants.utcTodayCalendar.timeInMillis
    }


    internal fun updateDateText() {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Both texts are formatted in startDate's zone, so the printed day follows that calendar's
        // zone rather than the device default.
        format.timeZone = startDate.timeZone
        binding.tvStartDate.text = format.format(startDate.time)
        binding.tvEndDate.text = format.format(endDate.time)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_start_date -> {
                // Taps are ignored unless the range option is checked, even though the dimmed text
                // can still be clicked.
                if (binding.rbDuration.isChecked) {
                    showDatePicker(this.startDate.timeInMillis) {
                        startDate.timeInMillis = it
                        // A start picked after the end pulls the end up to the same instant, so
                        // the range is never inverted.
                        if (startDate.after(endDate)) {
                            endDate.time = startDate.time
                        }
                        updateDateText()
                    }
                }
            }

            // The bound reference reads callback at click time, then doAction supplies the
            // arguments.
            R.id.btn_share -> doAction(callback::onShareEvents)
            R.id.btn_save -> doAction(callback::onSaveEvents)
            R.id.tv_end_date -> {
                if (binding.rbDuration.isChecked) {
                    showDatePicker(this.endDate.timeInMillis) {
                        endDate.timeInMillis = it
                        // An end picked before the start pulls the start down to match it.
                        if (endDate.before(startDate)) {
                            startDate.time = endDate.time
                        }
                        updateDateText()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBackgroundColor(ThemeManager.currentTheme.backgroundColor())
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): DialogFragmentExportDurationBinding {
        return DialogFragmentExportDurationBinding.inflate(inflater, container, false)
    }

    override fun initView(binding: DialogFragmentExportDurationBinding) {
        // 初始化日历列表，默认全选
        binding.listCalendars.setUpDefaultAdapter()
        binding.listCalendars.registerViewBinder2(CalendarInfo::class.java, MultiTypeAdapter(0))
        val adapter = binding.listCalendars.adapter as RecyclerAdapter
        adapter.selectType = 2

        // 加载日历
        val list = CalendarRepository().loadCalendars()
        binding.listCalendars.setModels2(list)
        // Runs after setModels2 so the loaded calendars are there to be selected.
        adapter.selectAll() // 默认全选

        binding.tvStartDate.setOnClickListener(this)
        binding.tvEndDate.setOnClickListener(this)
        binding.btnShare.setOnClickListener(this)
        binding.btnSave.setOnClickListener(this)

        // Fills both texts with the default range before any pick is made.
        updateDateText()

        // Only the alpha changes here; onClick checks rbDuration itself before opening a picker.
        binding.rgDuration.setOnCheckedChangeListener { _, checkedId ->
            val enable = checkedId == R.id.rb_duration
            binding.tvStartDate.alpha = if (enable) 1f else 0.3f
            binding.tvEndDate.alpha = if (enable) 1f else 0.3f
        }
        // Set after the listener is attached, so the listener runs once and dims both date texts
        // at the start.
        binding.rbAll.isChecked = true
    }

    interface Callback {
        fun onShareEvents(calendars: List<CalendarInfo>, startDate: Long?, endDate: Long?)

        fun onSaveEvents(calendars: List<CalendarInfo>, startDate: Long?, endDate: Long?)
    }
}
