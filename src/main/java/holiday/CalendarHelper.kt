package holiday

/**
 * One set of holiday rules that HolidayLookup walks: kind 0 holds the domestic dates, any other
 * kind the international ones.
 */
class CalendarHelper(val kind: Int)
