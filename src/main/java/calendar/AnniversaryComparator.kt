/*
 * Orders anniversaries so that ones with an upcoming time come first, soonest first, and the rest
 * follow, latest first.
 */
package calendar

import me.sysavan.calendar.data.Anniversary
import java.util.Calendar
import java.util.Comparator

class AnniversaryComparator(val calendar: Calendar, val baseTime: Long) :
    Comparator<Anniversary> {
    override fun compare(o1: Anniversary, o2: Anniversary): Int {
        // A stored nextDate is used as is. Only a time computed from the calendar is checked, and
        // one at or before baseTime counts as none.
        var nextTime1 = o1.nextDate
        if (nextTime1 == null) {
            nextTime1 = o1.getTime(calendar)
            if (nextTime1 <= baseTime) {
                nextTime1 = null
            }
        }

        var nextTime2 = o2.nextDate
        if (nextTime2 == null) {
            nextTime2 = o2.getTime(calendar)
            if (nextTime2 <= baseTime) {
                nextTime2 = null
            }
        }

        return if (nextTime1 != null && nextTime2 != null) {
            nextTime1.compareTo(nextTime2)
        } else if (nextTime1 != null) {
            -1
        } else if (nextTime2 != null) {
            1
        } else {
            -o1.getTime(calendar).compareTo(o2.getTime(calendar))
        }
    }
}
