package me.sysavan.calendar.ui.events

import me.sysavan.calendar.data.RecurringEvent

/**
 * A tap on a recurring-event row of the agenda: the row's position and its instance.
 */
typealias EventClickCallback = (Int, RecurringEvent) -> Unit

/**
 * A long press on a recurring-event row of the agenda: the row's position and its instance.
 */
typealias EventLongClickCallback = (Int, RecurringEvent) -> Unit
