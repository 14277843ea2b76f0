/*
 * Shows one calendar event and offers edit, delete, share and copy-to-another-calendar from its
 * toolbar. setupUI reads the "event" argument and fills the title, time, repeat, location, note
 * and calendar rows through updateViewByEvent. It then launches a loader that fills the reminder
 * and attendee lists. Menu actions open dialogs on childFragmentManager, and their results come
 * back through this fragment's listener methods. Deletion ends in EventSync.removeEvent, a widget
 * refresh, a sync request and removal of the fragment; copying builds a new event for the chosen
 * calendar and saves it together with the copied reminders and attendees.
 */
package me.sysavan.calendar.ui.event

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import app.util3.AlipayClient
import app.util3.AlipayClient.Companion.isAllDayEvent
import calendar.ClipRevealAnimations
import calendar.EventSync
import app.recurrence.CalendarUtils
import app.recurrence.RecurrenceFormatter
import app.dialog.CalendarSelectListener
import app.dialog.ConfirmListener
import app.dialog.EditTypeListener
import app.calendar.widget.setGone
import app.calendar.widget.setVisible
import app.device.generateShortId
import app.device.DeviceInfo.requestCalendarPermissionAndRun
import kotlinx.coroutines.launch
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Attendees
import me.sysavan.calendar.data.CalendarInfo
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.RecurringEvent
import me.sysavan.calendar.data.EventBuilder
import me.sysavan.calendar.data.Reminder
import me.sysavan.calendar.data.SubModel
import me.sysavan.calendar.databinding.FragmentEventDetailsBinding
import me.sysavan.calendar.sync.SyncManager
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.common.dialog.CalendarSelectDialogFragment
import me.sysavan.calendar.ui.common.dialog.ConfirmDialogFragment
import me.sysavan.calendar.ui.common.dialog.EditTypeSelectFragment
import app.calendar.sync.AttendeeStore
import app.calendar.sync.ReminderStore
import app.util4.CommonUtils
import java.util.Date
import java.util.TimeZone

/**
 * Implementing the click, menu and dialog listener interfaces lets the navigation icon, the
 * toolbar menu and the dialogs shown from here all report back to this one object.
 */
class EventDetailsFragment : BackableFragment<FragmentEventDetailsBinding>(),
    View.OnClickListener, Toolbar.OnMenuItemClickListener, EditTypeListener,
    ConfirmListener, CalendarSelectListener {
    /**
     * Assigned in setupUI from the fragment arguments; every other method reads it, so none of
     * them may run before that assignment.
     */
    lateinit var event: Event
    /**
     * When set, the entering transition reveals the view by clipping outward from this rectangle;
     * when null, and for exit transitions, the default animator from super is used.
     */
    var fromRect: Rect? = null

    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        return if (fromRect != null && enter) {
            ClipRevealAnimations.createClipRevealAnimator(
                fromRect!!,
                binding.root
            )
        } else {
            super.onCreateAnimator(transit, enter, nextAnim)
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentEventDetailsBinding =
        FragmentEventDetailsBinding.inflate(inflater, container, false)

    /**
     * The loader queries these stores and keeps the results in the two lists below;
     * onCalendarSelected copies those lists into the new event.
     */
    internal val reminderRepository = ReminderStore()
    internal val attendeesRepository = AttendeeStore()
    internal val reminders: MutableList<Reminder> = mutableListOf()
    internal val attendees: MutableList<Attendees> = mutableListOf()

    /**
     * Same show/hide rule as setText, but the text is rendered as HTML. Newlines are turned into
     * <br> first because HTML parsing would collapse them. LinkMovementMethod makes links in the
     * text clickable.
     */
    private fun setRichText(layout: View, text: TextView, string: String?) {
        if (string.isNullOrBlank()) {
            layout.setGone()
        } else {
            layout.setVisible()
            val spanned = HtmlCompat.fromHtml(string.replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_COMPACT)
            text.movementMethod = LinkMovementMethod.getInstance()
            text.text = spanned
        }
    }

    /**
     * A null or blank string hides the whole row so empty fields take no space; otherwise the row
     * is shown with the plain string.
     */
    internal fun setText(layout: View, text: TextView, string: String?) {
        if (string.isNullOrBlank()) {
            layout.setGone()
        } else {
            layout.setVisible()
            text.text = string
        }
    }

    fun updateViewByEvent(ctx: Context) {
        // A null or blank title falls back to the no_title string.
        binding.tvTitle.text = event.title.takeUnless { it.isNullOrBlank() } ?: getString(R.string.no_title)
        // The event colour tints the header at alpha 72 on the 0–255 scale, so it is mostly
        // transparent; with no colour the background is fully transparent.
        binding.layoutTitle.setBackgroundColor(
            event.displayColor?.let { ColorUtils.setAlphaComponent(it, 72) } ?: Color.TRANSPARENT
        )

        val isAllDay = event.allDay ?: false
        val startTime = event.begin
        val startDate = Date(startTime)
        val endDate =
            if (isAllDay) Date(event.requireEnd - 1) else Date(event.requireEnd)
        // Events that isAllDayEvent() accepts are formatted in UTC. Timed events use their own
        // zone ID when one is set, and the device default otherwise.
        val eventTimeZone: TimeZone = if (event.isAllDayEvent()) {
            CalendarUtils.utcZone
        } else {
            event.eventTimezone?.run(TimeZone::getTimeZone) ?: TimeZone.getDefault()
        }

        // There are four layouts: all-day on one day shows "date"; all-day across days shows
        // "date-date"; timed on one day shows "time-time"; timed across days shows "date time -
        // date time". Dates are formatted in eventTimeZone, while times go through
        // formatTimeInDefaultZone.
        val timeStr = if (isAllDay) {
            if (CalendarUtils.isSameDay(startDate, endDate, true)) {
                CommonUtils.formatDateOrTime(startDate, ctx, eventTimeZone)
            } else {
                "${CommonUtils.formatDateOrTime(
                    startDate,
                    ctx,
                    eventTimeZone
                )}-${CommonUtils.formatDateOrTime(endDate, ctx, eventTimeZone)}"
            }
        } else {
            if (CalendarUtils.isSameDay(startDate, endDate, false)) {
                "${CommonUtils.formatTimeInDefaultZone(
                    startDate,
                    ctx
                )}-${CommonUtils.formatTimeInDefaultZone(endDate, ctx)}"
            } else {
                "${CommonUtils.formatDateOrTime(
                    startDate,
                    ctx,
                    eventTimeZone
                )} ${CommonUtils.formatTimeInDefaultZone(
                    startDate,
                    ctx
                )} - ${CommonUtils.formatDateOrTime(
                    endDate,
                    ctx,
                    eventTimeZone
                )} ${CommonUtils.formatTimeInDefaultZone(endDate, ctx)}"
            }
        }
        binding.tvTime.text = timeStr

        // The repeat row appears only for a non-blank rRule, and its text comes from
        // RecurrenceFormatter.
        setText(
            binding.layoutRepeat,
            binding.tvRepeat,
            if (event.rRule.isNullOrBlank()) null else RecurrenceFormatter.describeRecurrence(ctx, event.rRule)
        )
        setText(binding.layoutLocation, binding.tvLocation, event.eventLocation)
        setRichText(binding.layoutNote, binding.tvNote, event.description)
        binding.tvCalendar.text = event.calendarDisplayName
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.inflateMenu(R.menu.toolbar_event_details)
        binding.toolbar.setOnMenuItemClickListener(this)
        binding.toolbar.setNavigationOnClickListener(this)

        // Without an "event" argument, setup stops here and no view is filled from an event.
        event = requireArguments().getParcelable("event") ?: return

        val context = requireContext()
        updateViewByEvent(context)

        // 加载提醒和参与者: the loader fills the lists, shows them and, from the event's calendar,
        // whether edit and delete are offered.
        lifecycleScope.launch { EventCalendarLoader(this@EventDetailsFragment, context).load() }
    }

    /**
     * This is registered only as the toolbar navigation listener, so the navigation icon closes
     * the details.
     */
    override fun onClick(view: View?) = removeSelf()

    /**
     * Returns true for every item, including unknown ones, so the toolbar treats every click as
     * handled.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.edit -> {
                // The edit action runs only through the calendar-permission request, with the tips
                // string shown as the rationale.
                requestCalendarPermissionAndRun(this, getString(R.string.pms_tips_create_event), EventDetailsActionLambda(this, 1))
            }
            R.id.delete -> {
                // Recurring events go to a dialog that asks which occurrences to delete. It
                // receives whether this occurrence is the first one (dtStart equals begin) and
                // whether the event has a syncId. onEditTypeSelected handles the choice.
                if (!event.rRule.isNullOrBlank()) {
                    val isSynced = !event.syncId.isNullOrBlank()
                    val isFirstCycle = event.dtStart == event.begin
                    val bundle = Bundle().apply {
                        putBoolean("is_first_cycle", isFirstCycle)
                        putBoolean("is_synced", isSynced)
                    }
                    val fragment = EditTypeSelectFragment()
                    fragment.arguments = bundle
                    fragment.show(childFragmentManager, null)
                } else {
                    // Non-recurring events only need a yes/no confirmation naming the event;
                    // onConfirm handles it.
                    val message = getString(
                        R.string.confirm_delete_event,
                        event.title ?: getString(R.string.no_title)
                    )
                    ConfirmDialogFragment.newInstance(0, message).show(childFragmentManager, null)
                }
            }
            R.id.share -> {
                val context = requireContext()
                Intent(Intent.ACTION_SEND).apply {
                    // A new-task flag lets the intent start even when the context is not an
                    // activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    type = "text/plain"
                    val text = buildString {
                        append(event.title.toString())
                        append('\n')
                        if (!event.description.isNullOrBlank()) {
                            append(event.description)
                            append('\n')
                        }
                        append(getString(R.string.time))
                        append(": ")
                        // The share text repeats updateViewByEvent's time-zone and time-format
                        // rules, so a change to one should be mirrored in the other.
                        val timeZone = if (event.isAllDayEvent()) {
                            CalendarUtils.utcZone
                        } else {
                            if (event.eventTimezone.isNullOrBlank()) TimeZone.getDefault() else TimeZone.getTimeZone(
                                event.eventTimezone
                            )
                        }
                        val isAllDay = event.allDay ?: false

                        val startDate = Date(event.begin)
                        // Same 1 ms trim as the view, so a one-day all-day event is shared as a
                        // single date.
                        val endDate = Date(event.requireEnd - (if (isAllDay) 1 else 0))
                        val timeStr = when {
                            isAllDay && CalendarUtils.isSameDay(startDate, endDate, true) ->
                                CommonUtils.formatDateOrTime(
                                    startDate,
                                    context,
                                    timeZone
                                )
                            isAllDay ->
                                "${CommonUtils.formatDateOrTime(startDate, context, timeZone)}-${CommonUtils.formatDateOrTime(
                                    endDate,
                                    context,
                                    timeZone
                                )}"
                            CalendarUtils.isSameDay(startDate, endDate, false) ->
                                "${CommonUtils.formatTimeInDefaultZone(
                                    startDate,
                                    context,
                                )}-${CommonUtils.formatTimeInDefaultZone(endDate, context)}"
                            else ->
                                "${CommonUtils.formatDateOrTime(
                                    startDate,
                                    context,
                                    timeZone
                                )} ${CommonUtils.formatTimeInDefaultZone(
                                    startDate,
                                    context,
                                )} - ${CommonUtils.formatDateOrTime(
                                    endDate,
                                    context,
                                    timeZone
                                )} ${CommonUtils.formatTimeInDefaultZone(endDate, context)}"
                        }
                        append(timeStr)
                        if (!event.eventLocation.isNullOrBlank()) {
                            append('\n')
                            append(getString(R.string.location))
                            append(": ")
                            append(event.eventLocation)
                        }
                    }
                    putExtra(Intent.EXTRA_SUBJECT, event.title.toString())
                    putExtra(Intent.EXTRA_TEXT, text)
                }.let {
                    // The chooser is created with an empty title.
                    context.startActivity(
                        Intent.createChooser(it, "")
                    )
                }
            }
            R.id.copy -> {
                // Copying starts by picking a target calendar; the pick arrives in
                // onCalendarSelected, and onCancel handles a cancelled pick.
                val bundle = Bundle()
                val fragment = CalendarSelectDialogFragment()
                fragment.arguments = bundle
                fragment.show(childFragmentManager, null)
            }
        }
        return true
    }

    /**
     * Deletes with the occurrence scope picked in the dialog, refreshes all widgets, requests a
     * sync, then closes the details.
     */
    override fun onEditTypeSelected(editType: Int) {
        EventSync.removeEvent(event, editType)
        AlipayClient.refreshAllWidgets(requireContext())
        SyncManager.sync(8)
        removeSelf()
    }

    /**
     * The dialog id in which is ignored. Deletion, widget refresh, sync and closing happen only
     * inside the permission callback.
     */
    override fun onConfirm(which: Int) {
        val ctx = requireContext()
        requestCalendarPermissionAndRun(this, null) {
            EventSync.removeEvent(event, 2)
            AlipayClient.refreshAllWidgets(ctx)
            SyncManager.sync(8)
            removeSelf()
        }
    }

    override fun onCalendarSelected(calendarInfo: CalendarInfo) {
        // The copy starts from all fields of the shown event.
        val builder = EventBuilder.newBuilder(event).apply {
            // 不是第一个循环时，去掉循环规则
            if (event.begin != event.dtStart) {
                rRule = null
                exDate = null
            }

            // The id, sync and original-instance fields are cleared so the builder no longer
            // points at the source row or series. A new calendar id, a syncStatus of 0 and a fresh
            // short uniqueId are then set.
            id = null
            syncId = null
            originalId = null
            originalSyncId = null
            originalAllDay = null
            originalInstanceTime = null

            calendarId = calendarInfo.id
            calendarSid = calendarInfo.uniqueId
            syncStatus = 0
            uniqueId = generateShortId()
        }

        // Reminders and attendees are copied with eventId -1 because the new event has no id yet.
        // They are placed in the added lists of the sub-models that go to EventSaveAction.
        val reminderModel = SubModel<Reminder>().apply {
            this.added.addAll(reminders.map {
                it.copy(eventId = -1)
            })
        }
        val attendeesModel = SubModel<Attendees>().apply {
            this.added.addAll(attendees.map {
                it.copy(eventId = -1)
            })
        }

        // The save happens only through the permission request, with the builder, the target
        // calendar and both sub-models.
        requestCalendarPermissionAndRun(
            this,
            getString(R.string.pms_tips_create_event),
            EventSaveAction(builder, calendarInfo, reminderModel, attendeesModel, this)
        )
    }

    /**
     * Cancelling the calendar pick does nothing, and the details stay open.
     */
    override fun onCancel() {
    }

    /**
     * Each of the four factory methods delegates to EventDetailsFactory.
     */
    companion object {
        /** The details of [event], as EventDetailsFactory builds them. */
        @JvmStatic
        fun newInstance(event: Event): EventDetailsFragment = EventDetailsFactory.createForEvent(event)

        /** The details of the event that the recurring instance [event] wraps. */
        @JvmStatic
        fun newInstance(event: RecurringEvent): EventDetailsFragment = EventDetailsFactory.createForRecurringEvent(event)

        /**
         * Same as newInstance(Event).
         */
        @JvmStatic
        fun createForEvent(event: Event): EventDetailsFragment = EventDetailsFactory.createForEvent(event)

        /**
         * Same as newInstance(RecurringEvent).
         */
        @JvmStatic
        fun createForRecurringEvent(event: RecurringEvent): EventDetailsFragment = EventDetailsFactory.createForRecurringEvent(event)
    }

}
