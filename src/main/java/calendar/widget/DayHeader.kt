package calendar.widget

/**
 * The month header row of the event list widget; yearMonth is year * 100 + month.
 */
class DayHeader(val yearMonth: Int)
