package me.sysavan.calendar.ui.calendar

import me.sysavan.calendar.data.TimelineLoadMore

/** What a tap on a timeline's "load more" row does. */
fun interface TimelineLoadCallback {
    fun invoke(item: TimelineLoadMore)
}
