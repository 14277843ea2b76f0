/*
 * Drives the screen that creates a new calendar event or edits an existing one, keeping every edit
 * in an EventBuilder until the user saves. setupUI runs three steps in order: it builds the
 * EventBuilder from the arguments, fills in default times and reminders (or loads the stored
 * reminders and attendees), and then binds the views. Picker dialogs and fragment results report
 * back through the listener methods, which write into the builder or into the SubModel lists and
 * then refresh the matching view. Saving writes the event through EventSync, deletes stored
 * reminders of the all-day kind the event no longer uses, posts the saved event under "edit_event"
 * and closes the screen.
 */
package me.sysavan.calendar.ui.event

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import me.sysavan.calendar.ui.countdown.anniversary.AttachFragmentListener
import androidx.lifecycle.lifecycleScope
import calendar.AlarmHelper
import calendar.AppSettings
import calendar.EventSync
import app.colorpicker.ColorConfirmListener
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import app.device.CalendarHelper
import app.dialog.AccessLevelListener
import app.dialog.AvailabilityListener
import app.dialog.CalendarSelectListener
import app.dialog.ColorSelectListener
import app.dialog.CustomReminderCallback
import app.dialog.CustomReminderListener
import app.dialog.EditTypeListener
import app.dialog.RRuleSelectListener
import app.dialog.ReminderSelectListener
import app.util3.AlipayClient
import app.util3.AlipayClient.Companion.formatReminderText
import app.util3.AlipayClient.Companion.getAccessLevelText
import app.util3.AlipayClient.Companion.getAvailabilityText
import app.util3.AlipayClient.Companion.isAllDayEvent
import kotlinx.coroutines.launch
import me.sysavan.base.BaseFragment
import me.sysavan.base.extension.addOnResumedObserver
import me.sysavan.base.extension.applyCalendarTheme
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Attendees
import me.sysavan.calendar.data.CalendarInfo
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.EventBuilder
import me.sysavan.calendar.data.Reminder
import me.sysavan.calendar.data.SubModel
import me.sysavan.calendar.databinding.FragmentEditEventBinding
import me.sysavan.calendar.databinding.LayoutTextBinding
import me.sysavan.calendar.sync.SyncManager
import me.sysavan.calendar.ui.common.dialog.AccessLevelSelectDialogFragment
import me.sysavan.calendar.ui.common.dialog.AllDayCustomReminderFragment
import me.sysavan.calendar.ui.common.dialog.AvailabilitySelectDialogFragment
import me.sysavan.calendar.ui.common.dialog.CalendarSelectDialogFragment
import me.sysavan.calendar.ui.common.dialog.ColorSelectDialogFragment
import me.sysavan.calendar.ui.common.dialog.EditTypeSelectFragment
import me.sysavan.calendar.ui.common.dialog.FeatureDialogFragment
import me.sysavan.calendar.ui.common.dialog.ReminderSelectDialogFragment
import me.sysavan.calendar.ui.common.dialog.RepeatSelectDialogFragment
import me.sysavan.calendar.ui.common.dialog.TimeCustomReminderFragment
import me.sysavan.calendar.ui.common.dialog.TipDialogFragment
import me.sysavan.calendar.ui.common.fragments.CustomRepeatFragment
import me.sysavan.calendar.ui.common.fragments.TimeZoneSelectFragment
import me.sysavan.colorpicker.ColorPickerDialogFragment
import net.fortuna.ical4j.model.property.RRule
import app.recurrence.CalendarUtils
import app.recurrence.RecurrenceFormatter
import app.calendar.sync.AttendeeStore
import app.calendar.sync.CalendarRepository
import theme.Theme
import theme.ThemeManager
import app.calendar.sync.ReminderStore
import app.util4.ColorUtils2
import app.util4.CommonUtils
import app.calendar.widget.setGone
import app.calendar.widget.setVisible
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Implements every picker callback itself, so each dialog it shows (date, time, repeat, access
 * level, availability, calendar, color, reminders, edit type) reports straight back into this
 * fragment's state.
 */
class EditEventFragment() : BaseFragment<MainActivity, FragmentEditEventBinding>(),
    CompoundButton.OnCheckedChangeListener, View.OnClickListener, RRuleSelectListener,
    AccessLevelListener, AvailabilityListener, CalendarSelectListener, ColorSelectListener,
    ReminderSelectListener, EditTypeListener, CustomReminderListener, CustomReminderCallback,
    ColorConfirmListener, TimeCustomReminderFragment.Callback {

    companion object {
        /**
         * Read by initData as the day to open on; a value of 0 or less means today.
         */
        private const val KEY_DATE = "date"
        /**
         * Read by createEventBuilder; when absent, the builder starts as a new event and
         * originYear stays -1.
         */
        private const val KEY_EVENT = "event"

        /** A new event on the day of [date], as EditEventFragmentFactory builds it. */
        @JvmStatic
        fun newInstance(date: Long): EditEventFragment = EditEventFragmentFactory.newInstance(date)

        /** A time picker's confirm click: hands the picked hour and minute to [onPicked]. */
        @JvmStatic
        fun onTimePicked(onPicked: (Int, Int) -> Unit, picker: MaterialTimePicker, view: View?) =
            onPicked(picker.hour, picker.minute)

        /** A date picker's confirm click: hands the selection on to [callback] unchanged. */
        @JvmStatic
        fun onDatePicked(selection: Any?, callback: (Any?) -> Any?) {
            callback(selection)
        }

        /**
         * Lets code outside an instance route a fragment result into the private handler; the
         * companion can reach the class's private members.
         */
        @JvmStatic
        fun onAttendeesResult(fragment: EditEventFragment, requestKey: String, result: Bundle) = fragment.onAttendeesResult(requestKey, result)

        /**
         * Same routing as onAttendeesResult, for the location editor's result.
         */
        @JvmStatic
        fun onLocationResult(fragment: EditEventFragment, requestKey: String, result: Bundle) = fragment.onLocationResult(requestKey, result)

        /**
         * Same routing, for the description editor's result, which replaces the description text.
         */
        @JvmStatic
        fun onDescriptionResult(fragment: EditEventFragment, requestKey: String, result: Bundle) = fragment.onDescriptionResult(requestKey, result)

        /**
         * Same routing, for the custom repeat editor's result.
         */
        @JvmStatic
        fun onRRuleResult(fragment: EditEventFragment, requestKey: String, result: Bundle) = fragment.onRRuleResult(requestKey, result)

        /**
         * Hides the soft keyboard whenever a child that is a DialogFragment attaches, so the
         * keyboard does not stay above the dialog; other children leave it as it is.
         */
        @JvmStatic
        fun onFragmentAttached(fragment: EditEventFragment, fragmentManager: FragmentManager, child: Fragment) {
            if (child is DialogFragment) {
                fragment.hideInputMethod()
            }
        }

        /** Fragment results that this screen's pickers send and that need no handling. */
        @JvmStatic
        fun onNoOpResult(requestKey: String, result: Bundle) {
        }
    }

    /**
     * Enabled from creation, so back always closes this screen. It posts an empty bundle under
     * "edit_event", the key that saveInternal also uses, so a listener can tell a back press (no
     * "event" entry) from a save.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackCancelled() {
            onBackCancelled()
        }

        override fun handleOnBackPressed() {
            // Sent before removeSelf so the result is already queued when the screen goes away.
            activityFragmentManager.setFragmentResult("edit_event", Bundle())
            removeSelf()
        }

        override fun handleOnBackProgressed(backEvent: BackEventCompat) {
            onBackProgressed(backEvent)
        }
    }
    /**
     * Created on first use, which is the loadCalendars call in initView.
     */
    private val calendarRepository by lazy {
        CalendarRepository()
    }
    /**
     * Queried only when an existing event is opened.
     */
    internal val attendeesRepository by lazy {
        AttendeeStore()
    }
    internal val reminderRepository by lazy {
        // Hands out the ReminderStore object itself rather than a new instance; saveInternal calls
        // ReminderStore directly as well.
        ReminderStore
    }
    /**
     * Assigned in createEventBuilder at the start of setupUI. Any read before that, including
     * through the reminders getter, throws UninitializedPropertyAccessException.
     */
    lateinit var eventBuilder: EventBuilder
    /**
     * Stays null until updateCalendarInfoAndColor finds a calendar the user can write to; while it
     * is null, save() returns without saving.
     */
    private var selectedCalendar: CalendarInfo? = null
    /**
     * The zone a timed event gets back when all-day is switched off; for an all-day event,
     * CalendarUtils.timeZone is used instead.
     */
    private var selectedTimeZone: TimeZone = TimeZone.getDefault()
    /**
     * The start year when the event was opened, or -1 for a new event; trySaveCheckYear compares
     * it with the start year at save time.
     */
    private var originYear = -1
    val attendees = SubModel<Attendees>()
    val allDayReminders = SubModel<Reminder>()
    val timeReminders = SubModel<Reminder>()
    /**
     * Switches between the two reminder lists by the builder's all-day state. Toggling the switch
     * keeps the edits of each list apart instead of mixing them, and saveInternal later removes
     * the stored rows of the list that is not in use.
     */
    val reminders: SubModel<Reminder>
        get() = if (eventBuilder.isAllDay) {
            allDayReminders
        } else {
            timeReminders
        }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentEditEventBinding = FragmentEditEventBinding.inflate(inflater, container, false)

    /**
     * Registering with this fragment as lifecycle owner keeps backCallback active only while the
     * fragment is started, and removes it when the fragment is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    /**
     * Must run before initData and initView, since both read eventBuilder.
     */
    private fun createEventBuilder() {
        val eventFromArg = requireArguments().getParcelable<Event>(KEY_EVENT)
        eventBuilder = EventBuilder.newBuilder(eventFromArg)
        // isRepeat is taken from the rule at load time; onClick uses it to decide whether to ask
        // which occurrences a save applies to.
        eventBuilder.isRepeat = !eventBuilder.rRule.isNullOrBlank()
        if (eventFromArg != null) {
            originYear = CalendarHelper.getYear(eventBuilder.dateStart)
            // isFirst is true when the opened instance's begin equals the event's dtStart; it goes
            // to the edit-type dialog as "is_first_cycle".
            eventBuilder.isFirst = eventFromArg.dtStart == eventFromArg.begin
        }
    }

    /**
     * Works out the default start time for a new event, or loads the stored reminders and
     * attendees of an existing one.
     */
    private fun initData() {
        val date = requireArguments().getLong(KEY_DATE)
        val newCalendar = CalendarHelper.newCalendar(null)
        val currentTime = System.currentTimeMillis()
        val halfHourMills = 30 * 60 * 1000L
        // round the current time up to the next half hour
        val extraHalfHour = currentTime % halfHourMills
        // Example: at 10:10 the remainder is 10 minutes, so 20 minutes are added, giving 10:30; at
        // exactly 10:30 nothing is added.
        val addHalfHour = if (extraHalfHour == 0L) {
            0L
        } else {
            halfHourMills - extraHalfHour
        }
        newCalendar.timeInMillis = currentTime + addHalfHour
        if (date > 0L) {
            // keep the rounded time of day on the requested date
            val hourMinute = CalendarHelper.getTimeInt(newCalendar)
            newCalendar.timeInMillis = date
            CalendarHelper.setTimeInt(newCalendar, hourMinute)
        }

        val eventId = eventBuilder.id
        // An existing event keeps its own dates, so the rounded time above goes unused and no
        // default reminders are added.
        if (eventId != null) {
            // Runs in the view lifecycle's coroutine scope; the two views are redrawn once both
            // lists have been filled, after initView has already drawn them empty.
            lifecycleScope.launch {
                // The stored rows are the starting lists: the event's reminders go to the list of
                // its all-day state, so a save only writes what was changed.
                reminders.init(reminderRepository.getRemindersByEvent(eventId))
                attendees.init(attendeesRepository.queryAttendees(eventId))
                updateAttendeesView()
                updateReminderView()
            }
            return
        }
        eventBuilder.apply {
            eventTimezone = selectedTimeZone.id

            // One hour after the rounded time: opened at 10:10, a new event starts at 11:30 and,
            // by the next line, ends at 12:30.
            CalendarHelper.setHour(newCalendar, CalendarHelper.getHour(newCalendar) + 1)

            CalendarHelper.copyDateTime(dateStart, newCalendar)
            dateEnd.timeInMillis = dateStart.timeInMillis + 60 * 60 * 1000L
        }
        // One default reminder for each all-day state, so whichever state the user picks already
        // has one. The id of -1 marks a reminder with no stored row; saveInternal only deletes ids
        // above 0.
        allDayReminders.added.add(Reminder(-1L, -1L, -480))
        timeReminders.added.add(Reminder(-1L, -1L, 0))
    }

    /**
     * Fills every field from eventBuilder and connects the click listeners; it relies on initData
     * having set the dates.
     */
    private fun initView() {
        val context = requireContext()
        // The all-day listener is connected before isChecked is set, so opening an all-day event
        // fires onCheckedChanged, which hides the time rows and saves the time of day. A timed
        // event leaves the switch unchanged, so no callback fires.
        binding.switchAllDay.setOnCheckedChangeListener(this)
        binding.etTitle.setText(eventBuilder.title)
        binding.etDesc.setText(eventBuilder.description)
        binding.tvLocationValue.setText(eventBuilder.eventLocation)
        binding.tvCalendarValue.setText(eventBuilder.calendarDisplayName)
        updateDateText(context)
        binding.switchAllDay.isChecked = eventBuilder.isAllDay
        // alarmReminder is nullable, so null counts as off. Its listener is connected only
        // afterwards, so loading the value never shows the alarm tip.
        binding.switchAlarm.isChecked = eventBuilder.alarmReminder == true
        binding.switchAlarm.setOnCheckedChangeListener(this)
        // An empty description of the rule, including a null rule, falls back to the non-repeat
        // label through ifEmpty { null } followed by the elvis operator.
        binding.tvRepeatValue.text =
            RecurrenceFormatter.describeRecurrence(
                context,
                eventBuilder.rRule
            ).ifEmpty { null }
                ?: context.getString(R.string.label_non_repeat)
        binding.tvAccessLevelValue.text = eventBuilder.getAccessLevelText(context)
        binding.tvAvailabilityValue.text = eventBuilder.getAvailabilityText(context)
        // Chooses the calendar and tints both color dots; this needs the calendarId the builder
        // already holds.
        updateCalendarInfoAndColor()
        updateAttendeesView()
        updateReminderView()
        binding.toolbar.setNavigationOnClickListener(this)
        binding.tvStartDateValue.setOnClickListener(this)
        binding.tvEndDateValue.setOnClickListener(this)
        binding.tvStartTimeValue.setOnClickListener(this)
        binding.tvEndTimeValue.setOnClickListener(this)
        if (eventBuilder.originalSyncId.isNullOrEmpty()) {
            binding.layerRepeat.setOnClickListener(this)
        } else {
            // an exception of a recurring event cannot change its repeat rule
            binding.layerRepeat.setOnClickListener(null)
        }
        binding.layerAccessLevel.setOnClickListener(this)
        binding.layerAvailability.setOnClickListener(this)
        binding.layerEventColor.setOnClickListener(this)
        binding.layerReminder.setOnClickListener(this)
        binding.layerCalendar.setOnClickListener(this)
        binding.layerAttendees.setOnClickListener(this)
        binding.layerLocation.setOnClickListener(this)
        binding.ivDescEdit.setOnClickListener(this)
        binding.btnSave.setOnClickListener(this)
        binding.toolbar.title = if (eventBuilder.id == null) {
            getString(R.string.title_new_event)
        } else {
            getString(R.string.title_edit_event)
        }
        // layoutTransition is null when the layout has no animated changes, in which case no
        // listener is added.
        binding.layoutItems.layoutTransition?.addTransitionListener(
            EventLayoutTransitionListener(this)
        )
        val etTitle = binding.etTitle
        // The 200 ms delay puts the focus request after the first layout pass, so the title field
        // can actually take focus.
        etTitle.postDelayed({
            etTitle.requestFocus()
        }, 200L)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            // Switching all-day on zeroes the time of day and remembers it; switching it off puts
            // the time back and makes sure the end still follows the start.
            R.id.switchAllDay -> {
                eventBuilder.allDay = isChecked
                if (isChecked) {
                    binding.tvStartTimeValue.setGone()
                    binding.tvEndTimeValue.setGone()
                    binding.layerTimezone.setGone()
                    // remember the time of day so it can be restored later
                    eventBuilder.tempStartHourMinute = CalendarHelper.getTimeInt(eventBuilder.dateStart)
                    eventBuilder.tempEndHourMinute = CalendarHelper.getTimeInt(eventBuilder.dateEnd)

                    CalendarHelper.setTimeInt(eventBuilder.dateStart, 0)
                    CalendarHelper.setTimeInt(eventBuilder.dateEnd, 0)

                    // An all-day event always uses CalendarUtils.timeZone, whatever zone was
                    // chosen for the timed version.
                    val timeZoneId = CalendarUtils.timeZone.id
                    if (eventBuilder.eventTimezone != timeZoneId) {
                        eventBuilder.eventTimezone = timeZoneId
                    }
                } else {
                    binding.tvStartTimeValue.setVisible()
                    binding.tvEndTimeValue.setVisible()
                    binding.layerTimezone.setVisible()
                    // A -1 saved time falls back to the current hour on the hour: at 15:47 that
                    // gives 1500 for both start and end.
                    CalendarHelper.setTimeInt(eventBuilder.dateStart,
                        if (eventBuilder.tempStartHourMinute == -1) {
                            CalendarHelper.getHour(CalendarHelper.newCalendar(null)) * 100
                        } else {
                            eventBuilder.tempStartHourMinute
                        })
                    CalendarHelper.setTimeInt(eventBuilder.dateEnd,
                        if (eventBuilder.tempEndHourMinute == -1) {
                            CalendarHelper.getHour(CalendarHelper.newCalendar(null)) * 100
                        } else {
                            eventBuilder.tempEndHourMinute
                        })
                    // Once restored, both saved times are set to 0, not -1, so a later restore
                    // without a new save brings back midnight, not the current hour.
                    eventBuilder.tempStartHourMinute = 0
                    eventBuilder.tempEndHourMinute = 0

                    // if start and end are the same, add one hour to the end
                    if (eventBuilder.dateStart.timeInMillis == eventBuilder.dateEnd.timeInMillis) {
                        val dateEnd = eventBuilder.dateEnd
                        CalendarHelper.setHour(dateEnd, CalendarHelper.getHour(dateEnd) + 1)
                    } else if (eventBuilder.dateStart.timeInMillis > eventBuilder.dateEnd.timeInMillis) {
                        val dateEnd = eventBuilder.dateEnd
                        CalendarHelper.setDayOfMonth(dateEnd, CalendarHelper.getDayOfMonth(dateEnd) + 1)
                    }

                    val timeZoneId = selectedTimeZone.id
                    if (eventBuilder.eventTimezone != timeZoneId) {
                        eventBuilder.eventTimezone = timeZoneId
                    }
                }
                // The reminders getter has now switched lists, so updateReminderView shows the
                // reminders of the new all-day state.
                updateDateText(buttonView.context)
                updateReminderView()
            }

            R.id.switchAlarm -> {
                eventBuilder.alarmReminder = isChecked
                // show the local alarm tip only once
                val colorSettings = AppSettings.colorSettings
                // A one-time flag in the stored settings: the tip appears the first time the alarm
                // switch is toggled, and clearing the flag keeps it from coming back.
                if (colorSettings.alarmReminderLocalTip) {
                    TipDialogFragment.newInstance(
                        title = getString(R.string.title_alarm_reminder),
                        text = getString(R.string.alarm_reminder_tip_msg)
                    ).show(childFragmentManager, null)
                    colorSettings.alarmReminderLocalTip = false
                }
            }
        }
    }

    /**
     * Hands the current attendee emails to the attendee editor, leaving out attendees that have no
     * email; onAttendeesResult turns the returned emails back into attendees.
     */
    private fun editAttendees() {
        val array = attendees.list.mapNotNull { it.email }.toTypedArray()
        val fragment = EditAttendeesFragment()
        fragment.arguments = Bundle().apply {
            putStringArray("emails", array)
        }
        fragment.show(
            activityFragmentManager,
            "attendees",
            EditEventResultListener(this, 3)
        )
    }

    /**
     * For an all-day event only the date is kept, and it is formatted in CalendarUtils.timeZone;
     * for a timed event the instant is formatted in the given zone.
     */
    private fun formatYYYYMMDD(dateCalendar: Calendar, timeZone: TimeZone): String {
        if (eventBuilder.isAllDay) {
            val calendar = CalendarHelper.createDefaultCalendar()
            CalendarHelper.copyDate(calendar, dateCalendar)
            return CommonUtils.formatDateWithLayout(calendar.time, requireContext(), CalendarUtils.timeZone)
        }
        return CommonUtils.formatDateWithLayout(dateCalendar.time, requireContext(), timeZone)
    }

    /**
     * Tints the calendar dot with the calendar's color, falling back to the theme's primary color.
     * The event dot uses the event color unless it is null or transparent, then the builder's
     * display color, then the primary color.
     */
    private fun updateCalendar(calendarInfo: CalendarInfo) {
        selectedCalendar = calendarInfo
        eventBuilder.calendarId = calendarInfo.id
        eventBuilder.calendarDisplayName = calendarInfo.displayName
        ImageViewCompat.setImageTintList(
            binding.ivCalendarColor,
            ColorStateList.valueOf(calendarInfo.color ?: ThemeManager.currentTheme.colorPrimary)
        )
        ImageViewCompat.setImageTintList(
            binding.ivEventColor,
            ColorStateList.valueOf(
                eventBuilder.eventColor?.takeIf { it != Color.TRANSPARENT }
                    ?: (eventBuilder.displayColor ?: ThemeManager.currentTheme.colorPrimary)
            )
        )
    }

    /**
     * Offers only calendars that are visible and whose accessLevel is at least 600; a missing
     * accessLevel counts as 0 and is left out.
     */
    private fun updateCalendarInfoAndColor() {
        val calendarInfos = calendarRepository.loadCalendars(true)
            .filter { it.visible == true && (it.accessLevel ?: 0) >= 600 }
        // With no calendar to write to, a toast is shown and selectedCalendar stays null, so the
        // save button does nothing.
        if (calendarInfos.isEmpty()) {
            showToast(getString(R.string.info_no_selectable_calendar))
            return
        }
        // Picks the event's own calendar first, then the last calendar used for a save, then the
        // first in the list.
        val selectedCalendar = calendarInfos.find { it.id == eventBuilder.calendarId }
            ?: calendarInfos.find { it.id == AppSettings.settings.lastSelectCalendar }
            ?: calendarInfos.first()
        updateCalendar(selectedCalendar)
        binding.tvCalendarValue.text = eventBuilder.calendarDisplayName
        // The "auto" label is shown only while the event has no color of its own.
        binding.tvColorAuto.visibility = if (eventBuilder.eventColor != null) View.GONE else View.VISIBLE
    }

    /**
     * Redraws both dates, and for a timed event also the times and the zone name; the hidden time
     * rows of an all-day event keep their old text.
     */
    internal fun updateDateText(context: Context) {
        val timeZone = CalendarUtils.timeZone
        binding.tvStartDateValue.text = formatYYYYMMDD(eventBuilder.dateStart, timeZone)
        binding.tvEndDateValue.text = formatYYYYMMDD(eventBuilder.dateEnd, timeZone)
        if (!eventBuilder.isAllDay) {
            val start = eventBuilder.dateStart.time
            val end = eventBuilder.dateEnd.time
            binding.tvStartTimeValue.text = CommonUtils.formatTimeAdaptive(start, context, timeZone)
            binding.tvEndTimeValue.text = CommonUtils.formatTimeAdaptive(end, context, timeZone)
            binding.tvTimezoneValue.text = selectedTimeZone.displayName
        }
    }

    /**
     * Rebuilds the rows from scratch on each call, one row per attendee, with a placeholder when
     * nameText is null.
     */
    private fun updateAttendeesView() {
        binding.layoutAttendees.removeAllViews()
        val inflater = LayoutInflater.from(requireContext())
        attendees.list.forEach {
            LayoutTextBinding
                .inflate(
                    inflater,
                    binding.layoutAttendees,
                    false
                ).apply {
                    tvText.text = it.nameText ?: getString(R.string.label_no_name)
                }
                .let {
                    binding.layoutAttendees.addView(it.root)
                }
        }
    }

    /**
     * Joins the active list's reminders into one line. Reminders are sorted by descending minutes,
     * so minutes 0, 15 and 60 come out in the order 60, 15, 0.
     */
    private fun updateReminderView() {
        val context = requireContext()
        val reminders = reminders
        binding.tvReminderValue.text = if (reminders.isEmpty()) {
            getString(R.string.label_no_reminder)
        } else {
            // All-day reminders are formatted against the start date, timed reminders against
            // resolvedStartTime.
            val startTime = if (eventBuilder.isAllDay) {
                eventBuilder.dateStart.timeInMillis
            } else {
                eventBuilder.resolvedStartTime
            }
            reminders.list
                .asSequence()
                .sortedBy { reminder -> -reminder.minutes }
                .map { reminder ->
                    reminder.formatReminderText(context, eventBuilder.isAllDay, startTime)
                }
                .reduce { acc: String, string: String ->
                    "$acc, $string"
                }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnSave -> {
                hideInputMethod()
                // A repeating event first asks which occurrences to change; onEditTypeSelected
                // then calls save with that option. A non-repeating event saves straight away with
                // the default option 2.
                if (eventBuilder.isRepeat) {
                    val isSynced = !eventBuilder.syncId.isNullOrBlank()
                    val isFirst = eventBuilder.isFirst
                    val fragment = EditTypeSelectFragment()
                    fragment.arguments = Bundle().apply {
                        putBoolean("is_first_cycle", isFirst)
                        putBoolean("is_synced", isSynced)
                    }
                    fragment.show(childFragmentManager, null)
                } else {
                    save()
                }
            }

            R.id.layerTimezone -> {
                val fragment = TimeZoneSelectFragment()
                fragment.arguments = Bundle()
                fragment.show(
                    activityFragmentManager,
                    "time_zone"
                ) { _, _ ->
                }
            }

            // The chosen rule comes back through onRRuleSelected, which opens the custom editor
            // when it gets "custom".
            R.id.layerRepeat -> {
                hideInputMethod()
                val rrule = eventBuilder.rRule
                val fragment = RepeatSelectDialogFragment()
                fragment.arguments = Bundle().apply {
                    putString("rrule", rrule)
                }
                fragment.show(childFragmentManager, null)
            }

            R.id.layerAccessLevel -> {
                val checkedItem = eventBuilder.accessLevel ?: 0
                val fragment = AccessLevelSelectDialogFragment()
                fragment.arguments = Bundle().apply {
                    putInt("access_level", checkedItem)
                }
                fragment.show(childFragmentManager, null)
            }

            R.id.layerAvailability -> {
                val checkedItem = eventBuilder.availability ?: 0
                val fragment = AvailabilitySelectDialogFragment()
                fragment.arguments = Bundle().apply {
                    putInt("availability", checkedItem)
                }
                fragment.show(childFragmentManager, null)
            }

            R.id.layerEventColor -> {
                val editType = ColorSelectDialogFragment
                    .create(
                        eventBuilder.eventColorKey,
                        true
                    )
                editType.show(childFragmentManager, null)
            }

            R.id.layerCalendar -> {
                val fragment = CalendarSelectDialogFragment()
                fragment.arguments = Bundle()
                fragment.show(childFragmentManager, null)
            }

            // Sends the active list's minutes, plus the switch state, so the dialog offers all-day
            // or timed choices; the answer arrives in onReminderSelected.
            R.id.layerReminder -> {
                hideInputMethod()
                val reminderTimes = reminders.list.map { it.minutes }.toIntArray()
                ReminderSelectDialogFragment.newInstance(
                    reminderTimes,
                    binding.switchAllDay.isChecked
                ).show(childFragmentManager, null)
            }

            R.id.layerAttendees -> editAttendees()

            R.id.layerLocation -> {
                val fragment = EditLocationFragment()
                fragment.arguments = Bundle().apply {
                    putString("location", eventBuilder.eventLocation)
                }
                fragment.show(
                    activityFragmentManager,
                    "location",
                    EditEventResultListener(this, 2)
                )
            }

            // The editor gets the field's current text rather than eventBuilder.description, so
            // unsaved typing is carried over.
            R.id.ivDescEdit -> {
                val text = binding.etDesc.text.toString()
                val fragment = EditDescriptionFragment()
                fragment.arguments = Bundle().apply {
                    putString("text", text)
                }
                fragment.show(
                    activityFragmentManager,
                    "description",
                    EditEventResultListener(this, 1)
                )
            }

            R.id.tvStartDateValue -> {
                val dateStart = eventBuilder.dateStart
                val calendar = CalendarHelper.createDefaultCalendar()
                CalendarHelper.copyDate(calendar, dateStart)
                // The picker is seeded from a copy of the start date, and the callback keeps the
                // event's length. A start of 10:00 with an end of 11:30, moved three days later,
                // still ends 1 h 30 min after the start.
                showDatePicker(calendar.timeInMillis) { millis ->
                    // move the end along with the start
                    val duration = eventBuilder.dateEnd.timeInMillis - dateStart.timeInMillis
                    calendar.timeInMillis = millis
                    CalendarHelper.copyDate(dateStart, calendar)
                    eventBuilder.dateEnd.timeInMillis = dateStart.timeInMillis + duration
                    updateDateText(view?.context ?: requireContext())
                }
            }

            R.id.tvEndDateValue -> {
                val dateEnd = eventBuilder.dateEnd
                val calendar = CalendarHelper.createDefaultCalendar()
                CalendarHelper.copyDate(calendar, dateEnd)
                showDatePicker(calendar.timeInMillis) { millis ->
                    calendar.timeInMillis = millis
                    CalendarHelper.copyDate(dateEnd, calendar)
                    // When the picked end date falls before the start, the start takes the same
                    // date, keeping its own time of day.
                    if (eventBuilder.dateStart.timeInMillis > dateEnd.timeInMillis) {
                        CalendarHelper.copyDate(eventBuilder.dateStart, calendar)
                    }
                    updateDateText(view?.context ?: requireContext())
                }
            }

            R.id.tvStartTimeValue -> {
                showTimePicker(eventBuilder.dateStart) { hour, minute ->
                    eventBuilder.dateStart.apply {
                        CalendarHelper.setTimeInt(this, hour * 100 + minute)
                        // When the new start is at or after the end, the end becomes start plus
                        // one hour. With 10:00–11:00, picking 11:30 as the start gives an end of
                        // 12:30.
                        if (timeInMillis >= eventBuilder.dateEnd.timeInMillis) {
                            CalendarHelper.copyDateTime(eventBuilder.dateEnd, this)
                            CalendarHelper.setHour(eventBuilder.dateEnd, CalendarHelper.getHour(eventBuilder.dateEnd) + 1)
                        }
                    }
                    updateDateText(view?.context ?: requireContext())
                }
            }

            R.id.tvEndTimeValue -> {
                showTimePicker(eventBuilder.dateEnd) { hour, minute ->
                    eventBuilder.dateEnd.apply {
                        CalendarHelper.setTimeInt(this, hour * 100 + minute)
                        // Only an end strictly before the start moves the start, to one hour
                        // before the end, so an end equal to the start is kept. With start 14:00,
                        // picking 13:00 as the end gives a start of 12:00.
                        if (timeInMillis < eventBuilder.dateStart.timeInMillis) {
                            CalendarHelper.copyDateTime(eventBuilder.dateStart, this)
                            CalendarHelper.setHour(eventBuilder.dateStart, CalendarHelper.getHour(eventBuilder.dateStart) - 1)
                        }
                    }
                    updateDateText(view?.context ?: requireContext())
                }
            }

            else -> removeSelf()
        }
    }

    /**
     * Only the positive button passes the selection on; closing the picker in any other way leaves
     * the event unchanged.
     */
    private fun showDatePicker(defaultTimeInMillis: Long, onSelected: (Long) -> Unit) {
        hideInputMethod()

        val calendarConstraints = CalendarConstraints
            .Builder()
            .setFirstDayOfWeek(AppSettings.weekStartMode)
            .build()
        val builder = MaterialDatePicker
            .Builder
            .datePicker()
            .setSelection(defaultTimeInMillis)
            .setCalendarConstraints(calendarConstraints)
        builder.applyCalendarTheme()
        val datePicker = builder.build()
        datePicker.addOnResumedObserver {
        }
        datePicker.addOnPositiveButtonClickListener { millis ->
            onSelected(millis)
        }
        datePicker.show(childFragmentManager, null)
    }

    private fun showTimePicker(calendar: Calendar, onSelected: (Int, Int) -> Unit) {
        hideInputMethod()
        // Follows the device's 12- or 24-hour setting; the picker opens at the calendar's current
        // hour and minute.
        val format = if (DateFormat.is24HourFormat(context)) {
            TimeFormat.CLOCK_24H
        } else {
            TimeFormat.CLOCK_12H
        }
        val timePicker = MaterialTimePicker
            .Builder()
            .setHour(CalendarHelper.getHour(calendar))
            .setMinute(CalendarHelper.getMinute(calendar))
            .setTimeFormat(format)
            .build()
        timePicker.addOnPositiveButtonClickListener {
            onSelected(timePicker.hour, timePicker.minute)
        }
        timePicker.show(childFragmentManager, null)
    }

    /**
     * A calendar picked from the dialog replaces the event's calendar and redraws its color; the
     * event's own color choice stays as it was.
     */
    override fun onCalendarSelected(calendarInfo: CalendarInfo) {
        updateCalendar(calendarInfo)
        binding.tvCalendarValue.text = eventBuilder.calendarDisplayName
    }

    /**
     * True only when all three hold: a webdav password is stored, the calendar is not a leaf
     * calendar, and the "webdav_calendar" dialog key is not yet in featureDialogs.
     */
    private fun needShowFeatureDialog(calendarInfo: CalendarInfo): Boolean = AppSettings.settings.run {
        !webdavPassword.isNullOrEmpty()
                && !calendarInfo.isLeafCalendar()
                && featureDialogs.contains("webdav_calendar").not()
    }

    /**
     * editOption is the edit-type choice handed to EventSync; a non-repeating save passes the
     * default 2.
     */
    private fun save(editOption: Int = 2) {
        val calendarInfo = selectedCalendar ?: return
        // When the feature dialog is shown, nothing is saved, and the user has to press save
        // again.
        if (needShowFeatureDialog(calendarInfo)) {
            FeatureDialogFragment.create("webdav_calendar")
                .show(activityFragmentManager, null)
            return
        }
        saveInternal(calendarInfo, editOption)
    }

    /**
     * Copies the typed title and description into the builder, writes the event, cleans up
     * reminders of the unused kind, posts the result and closes the screen.
     */
    private fun saveInternal(calendarInfo: CalendarInfo, editOption: Int) {
        // Remembered so that the next new event opens on this calendar; a null id is stored as -1.
        AppSettings.settings.lastSelectCalendar = calendarInfo.id ?: -1L
        // An empty title becomes null; text made only of spaces is not empty and is kept.
        eventBuilder.title = binding.etTitle.text.toString().let {
            if (it.isEmpty()) {
                null
            } else {
                it
            }
        }
        eventBuilder.description = binding.etDesc.text.toString().let {
            if (it.isEmpty()) {
                null
            } else {
                it
            }
        }

        // Only the list for the current all-day state is saved, and hasAlarm follows whether that
        // list is empty.
        val allReminders = reminders
        eventBuilder.hasAlarm = !allReminders.isEmpty()
        // Runs before the save, while originYear still holds the year the event had when opened.
        trySaveCheckYear(CalendarHelper.getYear(eventBuilder.dateStart))
        val savedEvent = EventSync.saveEvent(
            eventBuilder,
            calendarInfo,
            allReminders,
            attendees,
            editOption
        )
        // delete the saved reminders of the kind the event no longer uses
        (if (savedEvent.isAllDayEvent()) {
            timeReminders
        } else {
            allDayReminders
        }).run {
            init.plus(deleted).filter { it.id > 0L }
                .takeIf { it.isNotEmpty() }
                ?.let {
                    ReminderStore.deleteReminders(it)
                }
        }
        AlipayClient.refreshAllWidgets(requireContext())
        SyncManager.sync(8)
        // The saved event is posted under "edit_event" only when it came back with an id.
        if (savedEvent.id != null) {
            setResult("edit_event") { bundle ->
                bundle.putParcelable("event", savedEvent)
            }
        }
        AlarmHelper.refreshAsync()
        removeSelf()
    }

    override fun onEditTypeSelected(selected: Int) {
        save(selected)
    }

    /**
     * A custom reminder whose minutes are already in the active list is dropped, so no minute
     * value appears twice.
     */
    override fun onCustomReminderCreated(minutes: Int) {
        if (reminders.list.map { it.minutes }.toSet().contains(minutes)) {
            return
        }
        // A new reminder gets -1 as its id, and -1 as its event id while the event is new.
        reminders.add(Reminder(-1L, eventBuilder.id ?: -1L, minutes))
        updateReminderView()
    }

    override fun onReminderSelected(reminderValues: List<Int>) {
        reminders.apply {
            // An empty choice clears the active list; updateReminderView then shows the
            // no-reminder label.
            if (reminderValues.isEmpty()) {
                clear()
                return@apply
            }

            // reuse the existing reminders with the same minutes
            val oldReminders = init
            // Stored reminders are reused by their minutes, so unchanged ones keep their ids. With
            // stored 10 (id 5) and 30 (id 6), a choice of [30, 60] gives the one with id 6 plus a
            // new 60, sorted ascending.
            val oldReminderTimesMap = oldReminders.associateBy { it.minutes }
            set(
                reminderValues.map {
                    oldReminderTimesMap[it]
                        ?: Reminder(-1L, eventBuilder.id ?: -1L, it)
                }.sortedBy { reminder -> reminder.minutes }
            )
        }
        updateReminderView()
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        // The app bar is tinted with a mix of the theme's surface and surface-container colors,
        // computed again on every theme change.
        val colorSurface = theme.colorSurface
        val colorSurfaceContainer = theme.colorSurfaceContainer
        val color5 = ColorUtils2.mixColors(colorSurface, 5, colorSurfaceContainer)
        binding.appBar.backgroundTintList = ColorStateList.valueOf(
            color5
        )
    }

    /**
     * The order is required: the builder must exist before initData reads its id, and initData
     * must set the dates before initView draws them.
     */
    override fun setupUI(savedInstanceState: Bundle?) {
        createEventBuilder()
        initData()
        initView()
        childFragmentManager.addFragmentOnAttachListener(AttachFragmentListener(this, 2))
    }

    /**
     * An all-day custom reminder needs no date; a timed one gets the resolved start time so the
     * dialog can show times relative to it.
     */
    override fun showCustomReminder(isAllDay: Boolean) {
        val fragment = if (isAllDay) {
            AllDayCustomReminderFragment().apply {
                arguments = Bundle()
            }
        } else {
            val resolvedStartTime = eventBuilder.resolvedStartTime
            TimeCustomReminderFragment().apply {
                arguments = Bundle().apply {
                    putLong("date", resolvedStartTime)
                }
            }
        }
        fragment.show(childFragmentManager, null)
    }

    /**
     * Opens the free color picker seeded with the saved color history; the chosen color arrives in
     * onColorConfirm.
     */
    override fun showCustomDialog() {
        val historyList = AppSettings.pickColorHistoryList
        ColorPickerDialogFragment.createDialog(
            getString(R.string.custom),
            null,
            historyList,
            null
        ).show(childFragmentManager, null)
    }

    /**
     * A null tag clears the event color, so the "auto" label shows again. A non-null tag goes
     * through Color.parseColor, which throws IllegalArgumentException for text it cannot parse.
     */
    override fun onColorSelected(colorTag: String?) {
        eventBuilder.eventColor = colorTag?.let { Color.parseColor(it) }
        // Without an event color, the dot falls back to the selected calendar's color, then the
        // builder's display color, then the theme's primary color.
        val displayColor = eventBuilder.eventColor
            ?: selectedCalendar?.run {
                color
            }
            ?: (eventBuilder.displayColor ?: ThemeManager.currentTheme.colorPrimary)
        ImageViewCompat.setImageTintList(
            binding.ivEventColor,
            ColorStateList.valueOf(displayColor)
        )
        binding.tvColorAuto.visibility = if (eventBuilder.eventColor == null) View.VISIBLE else View.GONE
    }

    /**
     * Sets a color from the free picker; since it is never null, the "auto" label is hidden.
     */
    override fun onColorConfirm(color: Int) {
        eventBuilder.eventColor = color
        ImageViewCompat.setImageTintList(
            binding.ivEventColor,
            ColorStateList.valueOf(color)
        )
        binding.tvColorAuto.visibility = if (eventBuilder.eventColor == null) View.VISIBLE else View.GONE
    }

    /**
     * A new event (-1) or an unchanged year adds nothing. Otherwise the year the event was opened
     * in is added to the stored set of years to check on the next sync.
     */
    private fun trySaveCheckYear(year: Int) {
        if (originYear == -1 || originYear == year) {
            return
        }
        // the event moved to another year, so the old year needs to be checked on sync
        val years = AppSettings.settings.eventSyncNeedCheckYears
            .mapNotNull { yearStr ->
                yearStr.toIntOrNull()
            }
            .toMutableSet()
        years.add(originYear)
        AppSettings.settings.eventSyncNeedCheckYears = years
            .map { yearInList ->
                yearInList.toString()
            }
            .toSet()
    }

    /**
     * The view text is built from the builder again, so it always matches the stored value.
     */
    override fun onAccessLevelSelected(selected: Int) {
        eventBuilder.accessLevel = selected
        val context = requireContext()
        binding.tvAccessLevelValue.text = eventBuilder.getAccessLevelText(context)
    }

    override fun onAvailabilitySelected(selected: Int) {
        eventBuilder.availability = selected
        val context = requireContext()
        binding.tvAvailabilityValue.text = eventBuilder.getAvailabilityText(context)
    }

    /**
     * "custom" is not a rule but a request to open the custom repeat editor, seeded with the
     * current rule and the start date. Its result arrives in onRRuleResult; any other value, null
     * included, becomes the rule straight away.
     */
    override fun onRRuleSelected(rrule: String?) {
        if (rrule == "custom") {
            val oldRRule = eventBuilder.rRule?.let { RRule(it) }
            val date = Date(eventBuilder.resolvedStartTime)
            val fragment = CustomRepeatFragment()
            fragment.arguments = Bundle().apply {
                putString("rrule", oldRRule?.value)
                putSerializable("date", date)
            }
            fragment.show(
                activityFragmentManager,
                "custom_rrule",
                EditEventResultListener(this, 0)
            )
        } else {
            eventBuilder.rRule = rrule
            binding.tvRepeatValue.text =
                RecurrenceFormatter
                    .describeRecurrence(
                        requireContext(),
                        rrule
                    )
                    .ifEmpty {
                        null
                    }
                    ?: getString(R.string.label_non_repeat)
        }
    }

    /**
     * The bottom padding equals the navigation bar size, so the last rows can scroll clear of the
     * bar.
     */
    override fun onLayoutChanged(imeHeight: Int, navigationBarSize: Int, lastNavigationBarSize: Int) {
        super.onLayoutChanged(imeHeight, navigationBarSize, lastNavigationBarSize)
        binding.scrollView.setPadding(0, 0, 0, navigationBarSize)
    }

    /**
     * Builds the new attendee list from the returned emails, reusing stored attendees by email so
     * they keep their ids; new emails get id -1 and the email in both text fields. A missing array
     * leaves the list unchanged.
     */
    private fun onAttendeesResult(requestKey: String, result: Bundle) {
        result.getStringArray("emails")?.let {
            val oldAttendees = attendees.init
            val oldEmailMap = oldAttendees.associateBy { attendees -> attendees.email }
            val newAttendees = it.map { email ->
                oldEmailMap[email] ?: Attendees(
                    -1L,
                    eventBuilder.id ?: -1L,
                    email,
                    email,
                    0,
                    0,
                    0,
                    null,
                    null
                )
            }
            attendees.set(newAttendees)
            updateAttendeesView()
        }

        // The "attendees" listener is removed even when no array came back, so a later result
        // under that key no longer reaches this fragment.
        activityFragmentManager.clearFragmentResultListener("attendees")
    }

    private fun onLocationResult(requestKey: String, result: Bundle) {
        // Only the "location" key is handled; a null location clears both the builder field and
        // the text.
        when (requestKey) {
            "location" -> {
                val location = result.getString("location")
                eventBuilder.eventLocation = location
                binding.tvLocationValue.text = location
            }
        }
    }

    /**
     * The text field is updated as well because saveInternal copies the description from etDesc,
     * which would otherwise overwrite the edited value.
     */
    private fun onDescriptionResult(requestKey: String, result: Bundle) {
        eventBuilder.description = result.getString("text")
        binding.etDesc.setText(eventBuilder.description)
    }

    /**
     * A result without "rrule" leaves the current rule and its label as they are.
     */
    private fun onRRuleResult(requestKey: String, result: Bundle) {
        result.getString("rrule")?.let { newRRule ->
            eventBuilder.rRule = newRRule
            binding.tvRepeatValue.text =
                RecurrenceFormatter
                    .describeRecurrence(
                        requireContext(),
                        newRRule
                    )
                    .ifEmpty {
                        null
                    }
                    ?: getString(R.string.label_non_repeat)
        }
    }
}
