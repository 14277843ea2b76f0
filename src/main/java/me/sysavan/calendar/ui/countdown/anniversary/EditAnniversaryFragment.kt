/*
 * Lets the user edit one anniversary or birthday held in an AnniversaryBuilder that the parent
 * fragment owns. setupUI fills the form from the builder and wires the rows and switches to this
 * fragment. Each row opens a child dialog, and the dialog reports back through one of the listener
 * interfaces implemented here. Those callbacks write into the builder and refresh the row's text.
 * A UTC Calendar mirrors the chosen date for formatting and for the date pickers, and doAction
 * copies the free-text fields into the builder before asking the parent to save.
 */
package me.sysavan.calendar.ui.countdown.anniversary

import app.dialog.TipDialogFactory
import app.colorpicker.ColorPickerDialogFactory
import app.recurrence.CalendarUtils
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.greenrobot.eventbus.EventBus
import calendar.AnniversaryUtils
import calendar.AppSettings
import calendar.CountdownGroupStatusRepository
import calendar.DayFactory
import calendar.LunarCalendar
import app.colorpicker.ColorConfirmListener
import app.widget.colorToHex
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import app.calendar.DateConstants
import app.device.CalendarHelper
import app.dialog.ColorSelectListener
import app.dialog.CustomReminderListener
import app.dialog.LunarDateListener
import app.dialog.MonthDateSelectListener
import app.dialog.ReminderSelectListener
import app.util4.formatDateOrTime
import app.util4.formatDateWithLayout
import java.util.Calendar
import me.sysavan.base.BaseFragment
import me.sysavan.base.extension.addOnResumedObserver
import me.sysavan.base.extension.applyCalendarTheme
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.R
import me.sysavan.calendar.data.AnniversaryBuilder
import me.sysavan.calendar.databinding.FragmentEditAnniversaryBinding
import me.sysavan.calendar.ui.common.ActionCallback
import me.sysavan.calendar.ui.common.dialog.AllDayCustomReminderFragment
import me.sysavan.calendar.ui.common.dialog.ColorSelectDialogFragment
import me.sysavan.calendar.ui.common.dialog.LunarSelectDialogFragment
import me.sysavan.calendar.ui.common.dialog.MonthDateSelectDialogFragment
import me.sysavan.calendar.ui.common.dialog.ReminderSelectDialogFragment
import me.sysavan.calendar.ui.event.EditLocationFragment
import pay.GroupStatusChangedEvent

class EditAnniversaryFragment :
    BaseFragment<MainActivity, FragmentEditAnniversaryBinding>(),
    ActionCallback, View.OnClickListener,
    CompoundButton.OnCheckedChangeListener,
    LunarDateListener,
    ColorSelectListener, ColorConfirmListener, ReminderSelectListener,
    CustomReminderListener, MonthDateSelectListener,
    GroupSelectListener, GroupCreateListener {

  /**
   * Holds the edited date in UTC with every field cleared first, so only year, month and day carry
   * meaning. When the anniversary has no year, the year is pinned to 2000. A leap year keeps
   * February 29 a valid choice.
   */
  val calendar: Calendar =
      Calendar.getInstance(CalendarUtils.utcZone).apply {
        clear()
      }

  /**
   * Resolved on every access, so this fragment must be a child of a fragment that implements
   * AnniversaryEditor. Any other host throws UnknownError the first time the builder is read or
   * saved.
   */
  private val callback: AnniversaryEditor
    get() {
      val parent = parentFragment
      if (parent is AnniversaryEditor) {
        return parent
      }
      throw UnknownError()
    }

  /**
   * Goes through callback on each read, so it carries the same hosting precondition as callback.
   */
  val builder: AnniversaryBuilder
    get() = callback.getAnniversary()


  /**
   * Also used from the group row when no groups exist yet. The new name comes back through
   * onCreateGroup.
   */
  override fun createNewGroup() {
    val dialog = AddCountdownGroupFactory.create(null)
    dialog.show(childFragmentManager, null)
  }

  override fun createViewBinding(
      inflater: LayoutInflater,
      container: ViewGroup?
  ): FragmentEditAnniversaryBinding {
    return FragmentEditAnniversaryBinding.inflate(
        inflater, container, false
    )
  }

  /**
   * The title field shows only when the parent is EditAnniversaryParentFragment and the entry is
   * not a birthday. The repeat row needs a known year, and birthdays hide both repeat and
   * location.
   */
  override fun setupUI(savedInstanceState: Bundle?) {
    // 默认不阻断手势事件
    interceptTouch = false

    binding.etTitle.setText(builder.title)

    var isTitleVisible =
        (parentFragment is EditAnniversaryParentFragment && !builder.isBirthday())
    binding.etTitle.isVisible = isTitleVisible
    binding.divTitle.isVisible = isTitleVisible

    binding.layoutRepeat.isVisible = (!builder.isBirthday() && builder.year > 0)
    binding.divRepeat.isVisible = (!builder.isBirthday() && builder.year > 0)
    // 生日纪念日不显示位置默认
    binding.layoutLocation.isVisible = (!builder.isBirthday())
    binding.divLocation.isVisible = (!builder.isBirthday())
    binding.etPerson.setHint(
        if (builder.isBirthday()) {
          R.string.anniversary_birthday
        } else {
          R.string.anniversary_title
        }
    )
    binding.etPerson.setText(builder.who)
    binding.etPerson.setSelection(binding.etPerson.length())

    // 使输入框自动获得焦点
    binding.etPerson.postDelayed({ binding.etPerson.requestFocus() }, 200)

    // 默认使用2000年（闰年）来作为参数
    val year = if (builder.year > 0) builder.year else 2000
    CalendarHelper.setYear(calendar, year)
    CalendarHelper.setMonthNumber(calendar, builder.month)
    CalendarHelper.setDayOfMonth(calendar, builder.day)

    val context = requireContext()

    // The repeat switch gets no listener for birthdays, so toggling it there never touches rrule.
    if (!builder.isBirthday()) {
      binding.switchRepeat.setOnCheckedChangeListener(this)
    }
    binding.switchLunar.isChecked = builder.isLunar == true
    binding.switchRepeat.isChecked = !builder.rrule.isNullOrBlank()
    binding.switchYear.isChecked = builder.year > 0
    binding.switchAlarm.isChecked = builder.alarmReminder == true
    binding.etRemark.setText(builder.remark)
    binding.tvLocation.text = builder.location
    binding.ivColorValue.imageTintList = ColorStateList.valueOf(builder.colorInt)
    // The lunar, alarm and year listeners are attached after their checked states are restored
    // above, so restoring those states does not run onCheckedChanged.
    binding.switchLunar.setOnCheckedChangeListener(this)
    binding.switchAlarm.setOnCheckedChangeListener(this)
    binding.layoutLocation.setOnClickListener(this)
    binding.layoutDate.setOnClickListener(this)
    binding.layoutEventColor.setOnClickListener(this)
    binding.switchYear.setOnCheckedChangeListener(this)
    binding.tvNotificationValue.text = AnniversaryUtils.reminderSummary(context, builder.reminder)
      ?: getString(R.string.not_set)
    binding.layoutNotification.setOnClickListener(this)
    binding.tvGroupValue.text = builder.group?.takeIf { it.isNotEmpty() } ?: getString(R.string.not_set)
    binding.layoutGroup.setOnClickListener(this)
    updateDateText()

    childFragmentManager.addFragmentOnAttachListener(AttachFragmentListener(this, 0))
  }

  /**
   * Picks the date text by case. With no year, a lunar entry shows the stored lunarDate string and
   * a solar entry shows only the formatted calendar date. With a year, the solar date is always
   * shown, and for lunar entries the lunar date and era are appended.
   */
  fun updateDateText() {
    val context = requireContext()
    if (!builder.hasYear) {
      if (builder.isLunarDate() == true) {
        binding.tvDateValue.text = builder.lunarDate
        binding.tvDateValue.textSize = 16F
      } else {
        binding.tvDateValue.text =
            calendar.time.formatDateOrTime(
                context,
                timeZone = calendar.timeZone
            )
        binding.tvDateValue.textSize = 16F
      }
    } else {
      val solarDate = calendar.time
          .formatDateWithLayout(
              context,
              timeZone = calendar.timeZone
          )
      if (builder.isLunar == true) {
        // The lunar day is computed from the calendar and written back into lunarDate and
        // lunarYear, so this display step also refreshes what the builder will save.
        val lunarDay = DayFactory.createLunarDay(calendar)
        val lunarDateStr = lunarDay.lunarDate
        val lunarYear = lunarDay.era
        builder.lunarDate = lunarDateStr
        builder.lunarYear = lunarYear
        binding.tvDateValue.text = "$solarDate ($lunarYear $lunarDateStr)"
        // The longer combined text uses the smaller size. Every other case uses 16.
        binding.tvDateValue.textSize = 14F
      } else {
        binding.tvDateValue.text = solarDate
        binding.tvDateValue.textSize = 16F
      }
    }
  }

  /**
   * Blank location and remark become null, but the title is copied even when its field is hidden.
   */
  override fun doAction() {
    builder.who = binding.etPerson.text.toString()
    builder.title = binding.etTitle.text.toString()
    builder.location = binding.tvLocation.text.toString().takeIf { it.isNotEmpty() }
    builder.remark = binding.etRemark.text.toString().takeIf { it.isNotEmpty() }
    callback.save()
  }

  override fun getCurrentMonth(): Int {
    return builder.month
  }

  override fun getCurrentDayOfMonth(): Int {
    return builder.day
  }

  /**
   * In lunar mode the month index packs two slots per lunar month: even for the normal month, odd
   * for its leap month. For example, index 5 gives sumMonth 2, builder.month 3, and a leap marker
   * before the date text. Day indices are zero-based in both modes.
   */
  override fun onMonthDateSelected(
      month: Int,
      day: Int,
      lunar: Boolean
  ) {
    // The lunar branch leaves the calendar untouched and only updates lunarDate.
    if (lunar) {
      val sumMonth: Int = month / 2
      builder.month = sumMonth + 1
      builder.day = day + 1
      builder.lunarDate = (if (month % 2 == 1) "闰" else "") + LunarCalendar.formatLunarDate(sumMonth, day)
    } else {
      builder.month = month + 1
      builder.day = day + 1
      // The calendar is rebuilt on year 2000, matching a yearless entry.
      CalendarHelper.clear(calendar)
      CalendarHelper.setYear(calendar, 2000)
      CalendarHelper.setMonthNumber(calendar, builder.month)
      CalendarHelper.setDayOfMonth(calendar, builder.day)
    }
    updateDateText()
  }

  override fun onClick(view: View?) {
    when (view?.id) {
      R.id.layout_location -> {
        val location = builder.location

        val arguments = Bundle().apply {
          putString("location", location)
        }

        val dialog = EditLocationFragment()
        dialog.arguments = arguments
        // The result Bundle's location string is stored as is and shown, replacing the previous
        // value.
        dialog.show(activityFragmentManager, "location") { _, result ->
          result.getString("location").let {
            builder.location = it
            binding.tvLocation.text = it
          }
        }
      }

      R.id.layout_notification -> {
        // Falls back to the default offsets when nothing is set, so the dialog always opens with a
        // preselection.
        val reminders = builder.reminder ?: AnniversaryUtils.defaultReminderOffsets
        val defaultReminders = reminders.toIntArray()

        ReminderSelectDialogFragment.newInstance(
            defaultReminders,
            true
        ).show(childFragmentManager, null)
      }

      R.id.layout_group -> {
        // With no groups to choose from, the list is skipped and the create-group dialog opens
        // directly.
        if (AnniversaryUtils.getGroups().isNotEmpty()) {
          val selectedGroup = builder.group
          val args = Bundle().apply {
            putString("group", selectedGroup)
            putInt("type", 0)
          }
          val dialog = GroupListDialogFragment()
          dialog.arguments = args
          dialog.show(childFragmentManager, null)
        } else {
          createNewGroup()
        }
      }

      R.id.layout_event_color -> {
        ColorSelectDialogFragment.newInstance(
            builder.color,
            false
        ).show(childFragmentManager, null)
      }

      else -> {
        // Any other clicked view is treated as the date row. A negative year opens the month/day
        // picker, lunar entries open the lunar picker, and otherwise a Material date picker opens
        // on the current calendar millis. A year of exactly 0 falls through to the latter two
        // pickers.
        if (builder.year < 0) {
          val args = Bundle().apply {
            putBoolean("lunar", builder.isLunar == true)
          }
          val dialog = MonthDateSelectDialogFragment()
          dialog.arguments = args
          dialog.show(childFragmentManager, null)
        } else if (builder.isLunar == true) {
          val args = Bundle()
          val dialog = LunarSelectDialogFragment()
          dialog.arguments = args
          dialog.show(childFragmentManager, null)
        } else {
          MaterialDatePicker.Builder.datePicker()
              .setSelection(calendar.timeInMillis)
              .setCalendarConstraints(
                  CalendarConstraints.Builder().setFirstDayOfWeek(
                          AppSettings.getWeekStartMode()
                  ).build()
              )
              .apply { applyCalendarTheme() }
              .build()
              .apply {
                addOnResumedObserver(DatePickerStyleAction.STYLE_DEFAULT)
                // The Material picker reports UTC midnight millis, which the UTC calendar in
                // onLunarSelected reads back without a zone shift.
                addOnPositiveButtonClickListener(::onLunarSelected)
              }
              .show(childFragmentManager, null)
        }
      }
    }
  }

  /**
   * Each switch writes straight into the builder. Only year and lunar changes alter the date text.
   */
  override fun onCheckedChanged(
      buttonView: CompoundButton,
      isChecked: Boolean
  ) {
    when (buttonView.id) {
      R.id.switch_year -> {
        if (isChecked) {
          // Turning the year on keeps any stored positive year and otherwise adopts the current
          // year. Turning it off stores -1 and moves the calendar back to 2000.
          if (builder.year <= 0) {
            builder.year = CalendarHelper.getYear(DateConstants.todayCalendar)
          }
          CalendarHelper.setYear(calendar, builder.year)
        } else {
          builder.year = -1
          CalendarHelper.setYear(calendar, 2000)
        }
        // Kept in step with setupUI: repeat shows only when a year is set and the entry is not a
        // birthday.
        binding.layoutRepeat.isVisible = isChecked && !builder.isBirthday()
        binding.divRepeat.isVisible = isChecked && !builder.isBirthday()
        updateDateText()
      }

      R.id.switch_alarm -> {
        builder.alarmReminder = isChecked
        val colorSettings = AppSettings.colorSettings
        // The alarm tip is shown once. Clearing the setting right after showing it stops it from
        // appearing on later toggles.
        if (colorSettings.getAlarmReminderLocalTip()) {
          val title = getString(R.string.alarm_reminder)
          val tip = getString(R.string.alarm_reminder_local_tip)
          TipDialogFactory.createTipDialog(tip, title).show(
              childFragmentManager, null
          )
          colorSettings.setAlarmReminderLocalTip(false)
        }
      }

      R.id.switch_lunar -> {
        builder.isLunar = isChecked
        // For a yearless lunar entry, the lunar text is derived from the current month and day
        // converted to zero-based indices, the same form onMonthDateSelected passes. Switching
        // lunar off keeps the old lunarDate.
        if (builder.year <= 0 && isChecked) {
          builder.lunarDate = LunarCalendar.formatLunarDate(builder.month - 1, builder.day - 1)
        }
        updateDateText()
      }

      R.id.switch_repeat -> {
        if (isChecked) {
          builder.rrule = CalendarUtils.yearlyRule()
        } else {
          builder.rrule = null
        }
      }
    }
  }

  /**
   * A null color leaves the current color unchanged.
   */
  override fun onColorSelected(color: String?) {
    if (color != null) {
      builder.color = color
      binding.ivColorValue.imageTintList = ColorStateList.valueOf(builder.colorInt)
    }
  }

  /**
   * Gives the dialogs the date currently shown, as UTC millis.
   */
  override fun getSelectedDate(): Long {
    return calendar.timeInMillis
  }

  /**
   * Always opens the all-day custom reminder dialog with empty arguments, whatever isAllDay is.
   */
  override fun showCustomReminder(isAllDay: Boolean) {
    val args = Bundle()
    val dialog = AllDayCustomReminderFragment()
    dialog.arguments = args
    dialog.show(childFragmentManager, null)
  }

  override fun showCustomDialog() {
    val colors = AppSettings.getPickColorHistoryList()
    val dialog = ColorPickerDialogFactory.createDialog(
        getString(R.string.event_color), null, colors, null
    )
    dialog.show(childFragmentManager, null)
  }

  /**
   * The picked ARGB int is stored as a hex string, and the tint is read back through colorInt.
   */
  override fun onColorConfirm(color: Int) {
    builder.color = colorToHex(color)
    binding.ivColorValue.imageTintList = ColorStateList.valueOf(builder.colorInt)
  }

  override fun onReminderSelected(reminders: MutableList<Int>) {
    builder.reminder = reminders
    val context = requireContext()
    binding.tvNotificationValue.text = AnniversaryUtils.reminderSummary(context, builder.reminder)
      ?: getString(R.string.not_set)
  }

  /**
   * The new offset is appended to the current list, or to the defaults if none is set, then sorted
   * ascending. For example, [0, 1440] plus 60 gives [0, 60, 1440]. Duplicates are kept.
   */
  override fun onCustomReminderCreated(customReminder: Int) {
    val reminders = builder.reminder ?: AnniversaryUtils.defaultReminderOffsets
    val customReminders =
        (reminders + listOf(customReminder)).toMutableList()
    customReminders.sortWith { a, b -> a.compareTo(b) }
    builder.reminder = customReminders
    binding.tvNotificationValue.text = AnniversaryUtils
        .reminderSummary(requireContext(), builder.reminder) ?: getString(R.string.not_set)
  }

  /**
   * A duplicate name only shows a toast, but that name is still selected and the change event is
   * still posted. An empty name clears the group.
   */
  override fun onCreateGroup(
      orders: String?,
      newName: String, color: String?
  ) {
    val countdownGroups = CountdownGroupStatusRepository.getAll()
    val containsGroup = countdownGroups.any { it.name == newName }
    if (!containsGroup) {
      CountdownGroupStatusRepository.addGroup(newName, color)
    } else {
      showToast(getString(R.string.group_duplicate))
    }
    EventBus.getDefault().post(GroupStatusChangedEvent())

    val selectedGroup = newName.takeIf { it.isNotEmpty() }
    builder.group = selectedGroup
    binding.tvGroupValue.text = builder.group ?: getString(R.string.not_set)
  }

  /**
   * Also receives the Material date picker's positive click. The picked millis set the calendar,
   * and year, month and day are copied from it, so the entry gains a year.
   */
  override fun onLunarSelected(solarTime: Long) {
    calendar.timeInMillis = solarTime
    builder.year = CalendarHelper.getYear(calendar)
    builder.month = CalendarHelper.getMonthNumber(calendar)
    builder.day = CalendarHelper.getDayOfMonth(calendar)
    updateDateText()
  }

  /**
   * A null selection clears the group and shows the not-set text.
   */
  override fun onGroupSelected(selectedGroup: String?) {
    builder.group = selectedGroup
    binding.tvGroupValue.text = builder.group ?: getString(R.string.not_set)
  }

  companion object {
    /** Any dialog opened from this fragment first hides the keyboard. */
    @JvmStatic
    fun onChildFragmentAttached(fragment: EditAnniversaryFragment, fragmentManager: FragmentManager, child: Fragment) {
      if (child is DialogFragment) {
        fragment.hideInputMethod()
      }
    }
  }
}
