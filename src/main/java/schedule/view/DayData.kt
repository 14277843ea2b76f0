package schedule.view

/**
 * One day of the schedule view, keyed by its yyyyMMdd [dateInt]: its [detail] and the items
 * ([schedulables]) shown on it.
 */
class DayData(val dateInt: Int) {
    val year: Int get() = dateInt / 10000
    val month: Int get() = dateInt / 100 % 100
    val day: Int get() = dateInt % 100
    val detail = DayDetail(month, day)
    var schedulables: List<Any> = emptyList()

    /** The items that the pages lay out on the day. */
    val events: List<CalendarEvent>? get() = schedulables.filterIsInstance<CalendarEvent>()
}
