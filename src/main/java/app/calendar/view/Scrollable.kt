package app.calendar.view

import schedule.view.CalendarLayout

/**
 * A page view whose pages are split into day columns that the strip scrolls through one by one.
 */
interface Scrollable {
    fun getDayWidth(layout: CalendarLayout): Int

    fun getDayHeight(layout: CalendarLayout): Int
}
