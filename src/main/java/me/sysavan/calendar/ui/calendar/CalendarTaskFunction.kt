/*
 * Runs one of several calendar-screen actions against a held CalendarFragment, chosen by the
 * integer kind fixed at construction. Some kinds only toggle views on the fragment's binding.
 * Others write a settings flag and then refresh, or open a dialog fragment through the activity's
 * fragment manager. Kind 5 asks for calendar permissions and, once they are granted, builds a new
 * instance with kind 4 to invalidate the event repository, register the calendar observer and
 * reload. Kinds not listed fall to the else branch, which only invalidates the system event
 * repository.
 */
package me.sysavan.calendar.ui.calendar

import android.os.Bundle
import calendar.AlarmHelper
import calendar.AppSettings
import app.calendar.DateConstants
import app.calendar.widget.CalendarUtils
import me.sysavan.base.extension.getModels
import me.sysavan.base.extension.setModels
import me.sysavan.calendar.data.NoNotification
import me.sysavan.calendar.ui.tools.LimitAssistantFragmentFactory
import me.sysavan.calendar.ui.tools.worktime.WorkTimeFragment
import calendar.data.CalendarPermissions
import app.device.CalendarHelper

/**
 * The fragment is read at invoke time, not at construction, so each branch sees the fragment's
 * state as it is when the callback fires.
 */
class CalendarTaskFunction(val fragment: CalendarFragment, val kind: Int) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                // The null-context check skips view updates once the fragment is detached. The
                // sync error icon is shown, the progress bar hidden and the search icon hidden.
                if (fragment.context != null) {
                    CalendarUtils.setVisible(fragment.binding.ivSyncError)
                    CalendarUtils.setGone(fragment.binding.pbSync)
                    fragment.showSearchIcon(false)
                }
            }
            1 -> {
                // This is the reverse of kind 0: the progress bar is shown, the error icon hidden,
                // and the search icon is hidden again.
                if (fragment.context != null) {
                    CalendarUtils.setVisible(fragment.binding.pbSync)
                    CalendarUtils.setGone(fragment.binding.ivSyncError)
                    fragment.showSearchIcon(false)
                }
            }
            2 -> {
                // The "from_calendar" flag tells WorkTimeFragment that it was opened from this
                // screen.
                val bundle = Bundle()
                bundle.putBoolean("from_calendar", true)
                val workTimeFragment = WorkTimeFragment()
                workTimeFragment.arguments = bundle
                workTimeFragment.show(fragment.activityFragmentManager)
            }
            3 -> {
                AppSettings.settings.clickEvaluationButton = true
                // Re-selecting the current day makes the day view pick up the flag just written.
                // If no day is selected, nothing is redrawn.
                fragment.selectedDay?.also {
                    fragment.selectDay(it)
                }
            }
            4 -> {
                // Invalidation comes before reload so that the reload reads fresh events rather
                // than cached ones.
                fragment.systemEventRepository.invalidate()
                AlarmHelper.registerCalendarObserver()
                fragment.reload()
            }
            5 -> {
                // Only after the permission action succeeds is the kind 4 refresh built and run.
                fragment.doActionOrRequestPermission(null, 1, CalendarPermissions.PERMISSIONS) {
                    CalendarTaskFunction(fragment, 4).invoke()
                }
            }
            6 -> {
                AppSettings.colorSettings.showNotificationPermission = false
                // The notification-prompt rows are removed by rebuilding the model list without
                // any NoNotification entries. filterNotNull also drops null entries before the
                // list is set back.
                val models = fragment.binding.list.getModels()
                val arrayList = ArrayList<Any?>()
                for (obj in models as Iterable<*>) {
                    if (!(obj is NoNotification)) {
                        arrayList.add(obj)
                    }
                }
                fragment.binding.list.setModels(arrayList.filterNotNull())
            }
            7 -> {
                // The permission request is made only when SDK_INT is at least 0x21. The
                // NoNotification rows are removed either way.
                if (android.os.Build.VERSION.SDK_INT >= 0x21) {
                    fragment.requestPermissions(arrayOf("android.permission.POST_NOTIFICATIONS"), 111)
                }
                val models2 = fragment.binding.list.getModels()
                val arrayList = ArrayList<Any?>()
                for (obj in models2 as Iterable<*>) {
                    if (!(obj is NoNotification)) {
                        arrayList.add(obj)
                    }
                }
                (fragment.binding.list.setModels(arrayList.filterNotNull()))
            }
            8 -> {
                LimitAssistantFragmentFactory.newInstance().show(fragment.activityFragmentManager)
            }
            9 -> {
                // Clearing the cached countdowns, resetting the today label to today's day of
                // month and forcing a redraw together refresh the calendar for the current date.
                fragment.moreInfoRepository.recentCountdowns = null
                fragment.binding.tvToday.setText(CalendarHelper.getDayOfMonth(DateConstants.todayCalendar).toString())
                fragment.binding.calendarView.forceRefresh()
            }
            else -> {
                fragment.systemEventRepository.invalidate()
            }
        }
    }
}
