/*
 * Loads the events for the timeline in three stages. It first loads a default window from the
 * first day of last month to about a year ahead. It then takes 12-month steps forward and backward
 * until the range the fragment held before is covered. Forward steps are appended and backward
 * ones prepended, minus events already held, and the result is framed by two TimelineLoadMore
 * markers.
 */
package me.sysavan.calendar.ui.events

import app.calendar.DateConstants
import app.device.CalendarHelper
import me.sysavan.base.extension.setModels2
import me.sysavan.calendar.data.TimelineLoadMore
import java.util.Calendar

suspend fun EventsFragment.loadEvents() {
    // Read here, before the locals below shadow the fragment's startDateInt and endDateInt fields.
    val originalStartDateInt = startDateInt
    val originalEndDateInt = endDateInt
    binding.loading.show()
    val calTodayUtc = CalendarHelper.newCalendar(null)
    val calUtc = CalendarHelper.copyCalendar(DateConstants.utcTodayCalendar)
    // 目标是 上个月第一天 到 一年后最后一天
    CalendarHelper.setDayOfMonth(calUtc, 1)
    // 上个月，月份设置-1，日期自动会处理2月，以及，1日之前的会重新计算
    CalendarHelper.setMonthIndex(calUtc, calUtc.get(Calendar.MONTH) - 1)
    var startDateInt = CalendarHelper.toDateInt(calUtc)
    // 一年后，月份设置+12，日期自动会处理2月，以及，1日之前的会重新计算
    CalendarHelper.setMonthIndex(calUtc, calUtc.get(Calendar.MONTH) + 12)
    // 需要为会存储的是“下个月的第一天”，所以，此处需要减去一天
    CalendarHelper.setDayOfMonth(calUtc, calUtc.get(Calendar.DAY_OF_MONTH) - 1)
    // If today is in month M, start is day 1 of M-1 and end is the day before day 1 of M+11, which
    // is the last day of M+10.
    var endDateInt = CalendarHelper.toDateInt(calUtc)
    val allEvents = loadEntities(startDateInt, endDateInt, showNoPermission = true).toMutableList()
    tryAddTodayAddEntity(allEvents, calUtc, calTodayUtc)
    if (allEvents.size > 1) {
        allEvents.sortWith(EventTimeComparator(this@loadEvents, calTodayUtc, calUtc, 3))
    }
    // 向后加载，直到覆盖原来的结束日期
    while (endDateInt < originalEndDateInt) {
        // Each forward step runs from the day after the current end to the day before the same
        // day 12 months after that.
        CalendarHelper.setDateInt(calUtc, endDateInt)
        CalendarHelper.setDayOfMonth(calUtc, calUtc.get(Calendar.DAY_OF_MONTH) + 1)
        val nextDateInt = CalendarHelper.toDateInt(calUtc)
        CalendarHelper.setMonthIndex(calUtc, calUtc.get(Calendar.MONTH) + 12)
        CalendarHelper.setDayOfMonth(calUtc, calUtc.get(Calendar.DAY_OF_MONTH) - 1)
        val newDateInt = CalendarHelper.toDateInt(calUtc)
        var monthEvents = loadEntities(nextDateInt, newDateInt).toMutableList()
        // An event that runs over midnight into this step came with the step before already.
        monthEvents.removeAll(allEvents.toSet())
        if (monthEvents.size > 1) {
            monthEvents.sortWith(EventTimeComparator(this@loadEvents, calTodayUtc, calUtc, 4))
        }
        allEvents.addAll(monthEvents)
        // Date ints are compared as plain numbers against the old bounds; the range only grows, so
        // it never ends smaller than the default window.
        endDateInt = newDateInt
    }
    // 最后追加向前的逻辑
    while (startDateInt > originalStartDateInt) {
        // Mirror of the forward step: it runs from the day before the current start back to the
        // day after the same day 12 months earlier.
        CalendarHelper.setDateInt(calUtc, startDateInt)
        CalendarHelper.setDayOfMonth(calUtc, calUtc.get(Calendar.DAY_OF_MONTH) - 1)
        val prevDateInt = CalendarHelper.toDateInt(calUtc)
        CalendarHelper.setMonthIndex(calUtc, calUtc.get(Calendar.MONTH) - 12)
        CalendarHelper.setDayOfMonth(calUtc, calUtc.get(Calendar.DAY_OF_MONTH) + 1)
        val newDateInt = CalendarHelper.toDateInt(calUtc)
        var monthEvents = loadEntities(newDateInt, prevDateInt).toMutableList()
        monthEvents.removeAll(allEvents.toSet())
        // Fragment 已经脱离，不再继续
        if (context == null) {
            return
        }
        if (monthEvents.size > 1) {
            monthEvents.sortWith(EventTimeComparator(this@loadEvents, calTodayUtc, calUtc, 5))
        }
        allEvents.addAll(0, monthEvents)
        startDateInt = newDateInt
    }
    this@loadEvents.startDateInt = startDateInt
    this@loadEvents.endDateInt = endDateInt
    if (context == null) {
        return
    }
    // this@loadEvents picks the fragment's list, which the local allEvents shadows; the two
    // markers carry the final bounds.
    this@loadEvents.allEvents.clear()
    this@loadEvents.allEvents.add(TimelineLoadMore(from = startDateInt))
    this@loadEvents.allEvents.addAll(allEvents)
    this@loadEvents.allEvents.add(TimelineLoadMore(to = endDateInt))
    binding.list.setModels2(this@loadEvents.allEvents)
    binding.loading.hide()
}
