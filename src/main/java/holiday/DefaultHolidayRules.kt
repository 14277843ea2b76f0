/*
 * Builds a new list on each call: a kind 0 helper, then kind 1.
 */
package holiday

// 0: 国内节日/纪念日，1: 国际节日/纪念日
object DefaultHolidayRules : () -> ArrayList<CalendarHelper> {
    override fun invoke(): ArrayList<CalendarHelper> {
        return arrayListOf(
            CalendarHelper(0),
            CalendarHelper(1),
        )
    }
}
