/*
 * Child editor for birthday entries. It writes every edit into the AnniversaryBuilder that the
 * parent fragment owns, reaching it through the AnniversaryEditorCallback parent. A local Calendar
 * mirrors the builder's date for formatting and for seeding pickers; when no year is set, the
 * Calendar is pinned to year 2000. Dialogs opened on childFragmentManager report back through the
 * listener methods (date, lunar, month-day, color, reminder). Each listener updates the builder
 * and then refreshes the matching text. doAction copies the name and remark fields into the
 * builder and hands off to the parent's save.
 */
package me.sysavan.calendar.ui.countdown.anniversary

import app.colorpicker.ColorPickerDialogFactory
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.calendar.DateConstants
import util.CollectionUtils
import app.widget.colorToHex
import app.colorpicker.ColorConfirmListener
import app.device.dayOfMonth
import app.device.getMonthNumber
import app.device.setDayOfMonth
import app.device.setMonthNumber
import app.device.setYear
import app.dialog.ColorSelectListener
import app.dialog.CustomReminderListener
import app.dialog.LunarDateListener
import app.dialog.MonthDateSelectListener
import app.dialog.ReminderSelectListener
import app.recurrence.CalendarUtils
import app.util4.formatDateOrTime
import app.util4.formatDateWithLayout
import util.toSingletonList
import calendar.AnniversaryUtils
import calendar.AppSettings
import calendar.DayFactory
import calendar.LunarCalendar
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import java.util.Calendar
import me.sysavan.base.BaseFragment
import me.sysavan.base.extension.applyCalendarTheme
import me.sysavan.base.extension.addOnResumedObserver as autoLight
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.R
import me.sysavan.calendar.data.AnniversaryBuilder
import me.sysavan.calendar.databinding.FragmentEditBirthdayBinding
import me.sysavan.calendar.ui.common.ActionCallback
import me.sysavan.calendar.ui.common.dialog.AllDayCustomReminderFragment
import me.sysavan.calendar.ui.common.dialog.ColorSelectDialogFragment
import me.sysavan.calendar.ui.common.dialog.LunarSelectDialogFragment
import me.sysavan.calendar.ui.common.dialog.MonthDateSelectDialogFragment
import me.sysavan.calendar.ui.common.dialog.ReminderSelectDialogFragment

class EditBirthdayFragment : BaseFragment<MainActivity, FragmentEditBirthdayBinding>(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, ActionCallback, LunarDateListener, ColorSelectListener, ColorConfirmListener,
    ReminderSelectListener, CustomReminderListener, MonthDateSelectListener {
    /**
     * clear() zeroes every field, so after only year, month and day are set the instant is
     * midnight in CalendarUtils.timeZone.
     */
    val calendar: Calendar = Calendar.getInstance(CalendarUtils.timeZone).apply { clear() }

    /**
     * Read through the parent on every access; this fragment keeps no copy of its own, so edits
     * land directly in the parent's builder.
     */
    val builder: AnniversaryBuilder
        get() = callback.getAnniversary()

    /**
     * Throws UnknownError if the parent is not an AnniversaryEditorCallback, so this fragment must
     * be hosted as a child of one.
     */
    private val callback: AnniversaryEditorCallback
        get() = if (parentFragment is AnniversaryEditorCallback) {
            parentFragment as AnniversaryEditorCallback
        } else {
            throw UnknownError()
        }

    fun updateDateText() {
        val context = requireContext()
        // 每年
        if (builder.year < 0) {
            // With no year and lunar on, the stored lunarDate string is shown unchanged, since
            // there is no year to convert from.
            if (builder.isLunar == true) {
                binding.tvDateValue.text = builder.lunarDate
                binding.tvDateValue.textSize = 16f
            } else {
                binding.tvDateValue.text = calendar.time.formatDateOrTime(context, calendar.timeZone)
                binding.tvDateValue.textSize = 16f
            }
        } else {
            val dateText = calendar.time.formatDateWithLayout(context, calendar.timeZone)
            // With a year, the lunar date and era are derived from the calendar and written back
            // into the builder, keeping them in step with the solar date.
            if (builder.isLunar == true) {
                val day = DayFactory.createLunarDay(calendar)
                val lunarDate = day.lunarDate
                val lunarYear = day.era

                builder.apply {
                    this.lunarDate = lunarDate
                    this.lunarYear = lunarYear
                }

                binding.tvDateValue.text = "$dateText ($lunarYear $lunarDate)"
                // Smaller text fits the longer combined solar and lunar string.
                binding.tvDateValue.textSize = 14f
            } else {
                binding.tvDateValue.text = dateText
                binding.tvDateValue.textSize = 16f
            }
        }
    }

    /**
     * The title is always the birthday string, whatever was stored before; an empty remark is
     * saved as null rather than "".
     */
    override fun doAction() {
        builder.let {
            it.title = getString(R.string.birthday)
            it.who = binding.etPerson.text.toString()

            binding.etRemark.text.toString().let { temp ->
                it.remark = if (temp.isNotEmpty()) temp else null
            }
        }
        callback.save()
    }

    /**
     * These getters give the month-day and date dialogs the current values to start from.
     */
    override fun getCurrentDayOfMonth() = builder.day

    override fun getCurrentMonth() = builder.month

    override fun getSelectedDate(): Long = calendar.timeInMillis

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.switch_lunar -> {
                builder.isLunar = isChecked
                // Without a year, the lunar text is built from the builder's one-based month and
                // day converted to zero-based, e.g. month 3, day 15 gives formatLunarDate(2, 14);
                // with a year, updateDateText derives it instead.
                if (builder.year <= 0 && isChecked) {
                    builder.lunarDate = LunarCalendar.formatLunarDate(builder.month - 1, builder.day - 1)
                }
                updateDateText()
            }

            R.id.switch_year -> {
                // Off stores -1 in the builder, which updateDateText treats as every year, while
                // the calendar moves to 2000 so it still holds a valid date.
                builder.year = if (isChecked) DateConstants.todayCalendar.get(Calendar.YEAR) else -1
                calendar.setYear(if (isChecked) DateConstants.todayCalendar.get(Calendar.YEAR) else 2000)
                updateDateText()
            }
        }
    }

    /**
     * The else branch handles tvDateValue, the only other view registered with this listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layer_event_color -> {
                ColorSelectDialogFragment.newInstance(
                    builder.color,
                    false
                ).show(childFragmentManager, null)
            }

            R.id.layer_notification -> {
                ReminderSelectDialogFragment.newInstance(
                    CollectionUtils.toIntArray(builder.reminder ?: AnniversaryUtils.defaultReminderOffsets),
                    true
                ).show(childFragmentManager, null)
            }

            else -> {
                // No year opens a month-day picker; lunar with a year opens the lunar picker;
                // otherwise the Material picker opens, seeded with the calendar's millis and the
                // configured week start.
                if (builder.year < 0) {
                    val bundle = Bundle()
                    bundle.putBoolean("lunar", builder.isLunar == true)
                    val fragment = MonthDateSelectDialogFragment()
                    fragment.arguments = bundle
                    fragment.show(childFragmentManager, null)
                } else {
                    if (builder.isLunar == true) {
                        val fragment = LunarSelectDialogFragment()
                        fragment.arguments = Bundle()
                        fragment.show(childFragmentManager, null)
                    } else {
                        val pickerBuilder = MaterialDatePicker.Builder.datePicker()
                            .setSelection(calendar.timeInMillis)
                            .setCalendarConstraints(
                                CalendarConstraints.Builder()
                                    .setFirstDayOfWeek(AppSettings.getWeekStartMode())
                                    .build()
                            )
                        pickerBuilder.applyCalendarTheme()
                        val picker = pickerBuilder.build()
                        picker.autoLight(DatePickerStyleAction.STYLE_ALT)
                        picker.addOnPositiveButtonClickListener {
                            // The picked millis go through onLunarSelected, which fills year,
                            // month and day from any millis value.
                            onLunarSelected(it)
                        }
                        picker.show(childFragmentManager, null)
                    }
                }
            }
        }
    }

    override fun onColorConfirm(color: Int) {
        builder.color = colorToHex(color)
        binding.ivColorValue.imageTintList = ColorStateList.valueOf(builder.colorInt)
    }

    /**
     * A null color is ignored and the previous color is kept.
     */
    override fun onColorSelected(color: String?) {
        color?.let {
            builder.color = it
            binding.ivColorValue.imageTintList = ColorStateList.valueOf(builder.colorInt)
        }
    }

    override fun onCustomReminderCreated(customReminderDuration: Int) {
        // Appends the new offset to the current list, or to the defaults if none is set, then
        // sorts ascending, e.g. [10, 60] plus 30 gives [10, 30, 60].
        builder.reminder = CollectionUtils.concatLists(
            builder.reminder ?: AnniversaryUtils.defaultReminderOffsets,
            customReminderDuration.toSingletonList()
        ).apply {
            CollectionUtils.sortList(this) { first, second -> first.compareTo(second) }
        }
        // Falls back to the invisible string when reminderSummary returns null.
        binding.tvNotificationValue.text = AnniversaryUtils.reminderSummary(requireContext(), builder.reminder)
            ?: getString(R.string.invisible)
    }

    override fun onLunarSelected(timeInMinis: Long) {
        // Year, month and day are read back from the calendar after it is set, so the builder
        // matches the calendar's time zone.
        calendar.timeInMillis = timeInMinis
        builder.year = calendar.get(Calendar.YEAR)
        builder.month = calendar.getMonthNumber()
        builder.day = calendar.dayOfMonth
        updateDateText()
    }

    override fun onMonthDateSelected(month: Int, day: Int, isLunar: Boolean) {
        if (isLunar) {
            // The lunar month index packs two values per month: month / 2 is the zero-based month
            // and an odd value adds the prefix, e.g. 5 gives builder.month 3, the prefix, and
            // formatLunarDate(2, day).
            builder.month = month / 2 + 1
            builder.day = day + 1
            builder.lunarDate = "${if (month % 2 == 1) "闰" else ""}${
                LunarCalendar.formatLunarDate(
                    month / 2,
                    day
                )
            }"
        } else {
            // Dialog values are zero-based; e.g. month 1, day 28 becomes builder month 2, day 29.
            builder.month = month + 1
            builder.day = day + 1
            calendar.clear()
            // 2000 is a leap year, so a no-year date of February 29 still exists in the calendar.
            calendar.setYear(2000)
            calendar.setMonthNumber(builder.month)
            calendar.setDayOfMonth(builder.day)
        }
        updateDateText()
    }

    override fun onReminderSelected(reminders: List<Int>) {
        builder.reminder = reminders
        binding.tvNotificationValue.text = AnniversaryUtils.reminderSummary(requireContext(), builder.reminder)
            ?: getString(R.string.invisible)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.etPerson.setText(builder.who)
        binding.etPerson.setSelection(binding.etPerson.length())
        val etPerson: View = binding.etPerson
        // Focus and the soft keyboard are requested after a 200 ms delay instead of immediately.
        etPerson.postDelayed({
            etPerson.requestFocus()
            val inputMethodManager =
                etPerson.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(etPerson, 0)
        }, 200)

        // A non-positive year means every year; the calendar then uses 2000 only so that month and
        // day have a valid date to sit on.
        calendar.setYear(if (builder.year > 0) builder.year else 2000)
        calendar.setMonthNumber(builder.month)
        calendar.setDayOfMonth(builder.day)

        updateDateText()

        binding.ivColorValue.imageTintList = ColorStateList.valueOf(builder.colorInt)

        // This listener is attached before isChecked is set, so for a lunar entry onCheckedChanged
        // runs during setup and refreshes the date text again.
        binding.switchLunar.setOnCheckedChangeListener(this)
        binding.switchLunar.isChecked = builder.isLunar == true
        binding.etRemark.setText(builder.remark)
        binding.tvDateValue.setOnClickListener(this)
        binding.layerEventColor.setOnClickListener(this)


        // The state is set before the listener is attached, so setup does not rewrite
        // builder.year.
        binding.switchYear.isChecked = builder.year > 0
        binding.switchYear.setOnCheckedChangeListener(this)

        binding.tvNotificationValue.text =
            AnniversaryUtils.reminderSummary(requireContext(), builder.reminder) ?: getString(R.string.invisible)
        binding.layerNotification.setOnClickListener(this)

        childFragmentManager.addFragmentOnAttachListener(AttachFragmentListener(this, 1))
    }

    override fun showCustomDialog() {
        ColorPickerDialogFactory.createDialog(
            getString(R.string.pick_color),
            null,
            AppSettings.getPickColorHistoryList(),
            null
        ).show(childFragmentManager, null)
    }

    override fun showCustomReminder(allDay: Boolean) {
        val fragment = AllDayCustomReminderFragment()
        fragment.arguments = Bundle()
        fragment.show(childFragmentManager, null)
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentEditBirthdayBinding.inflate(inflater, container, false)

    companion object {
        fun newInstance(): EditBirthdayFragment {
            val fragment = EditBirthdayFragment()
            fragment.arguments = Bundle()
            return fragment
        }

        @JvmStatic
        fun onChildFragmentAttached(fragment: EditBirthdayFragment, fragmentManager: FragmentManager, child: Fragment) {
            if (child is DialogFragment) {
                fragment.hideInputMethod()
            }
        }
    }
}
