/*
 * Each broadcast it receives rebuilds the shared local and UTC "today" calendars from the current
 * local date, with no hourly limit or change check. It then posts DayChangedEvent, refreshes
 * widgets and alarms, and starts the date-changed task on a PickColorThread.
 */
package me.sysavan.calendar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import calendar.AlarmHelper
import app.AlmanacCompanion
import app.calendar.DateConstants
import app.device.CalendarHelper
import event.DayChangedEvent
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import threads.PickColorThread
import app.util3.AlipayClient

class TimeReceiver: BroadcastReceiver() {

    companion object {
        const val INITIAL_FLAG = 0
    }

    override fun onReceive(context: Context, intent: Intent) {
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DAY_OF_MONTH]
        // The UTC calendar is filled with the local year, month and day, so both calendars hold
        // the same date numbers.
        val todayCalendar = DateConstants.todayCalendar
        CalendarHelper.clearCalendar(todayCalendar)
        CalendarHelper.setYear(todayCalendar, year)
        CalendarHelper.setMonthIndex(todayCalendar, month)
        CalendarHelper.setDayOfMonth(todayCalendar, day)
        val utcTodayCalendar = DateConstants.utcTodayCalendar
        CalendarHelper.clearCalendar(utcTodayCalendar)
        CalendarHelper.setYear(utcTodayCalendar, year)
        CalendarHelper.setMonthIndex(utcTodayCalendar, month)
        CalendarHelper.setDayOfMonth(utcTodayCalendar, day)
        // 日期有变化，刷新日历
        EventBus.getDefault().post(DayChangedEvent())
        AlipayClient.refreshAllWidgets(context)
        // Runs asynchronously, so onReceive returns without waiting for the alarms to be rebuilt.
        AlarmHelper.refreshAsync()
        PickColorThread(AlmanacCompanion.dateChangedTask).start()
    }
}
