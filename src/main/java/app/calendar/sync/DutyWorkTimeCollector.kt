/*
 * Appends one day's duty or work-time schedulables to out, with kind choosing the source value's
 * type: 0 means a DutyInDay, any other value a list of DailyWorkTime. A missing key adds nothing,
 * and a value of the other type fails the cast.
 */
package app.calendar.sync

import me.sysavan.calendar.data.DailyWorkTime
import me.sysavan.calendar.data.DutyInDay
import me.sysavan.calendar.data.schduleable.DutySchedulable
import me.sysavan.calendar.data.schduleable.WorkTimeSchedulable

class DutyWorkTimeCollector(
    private val source: Map<Int, Any>,
    private val key: Int,
    private val out: ArrayList<Any>,
    private val cache: HashMap<Any, Any>,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val dutyEntry = source[key] as DutyInDay?
                if (dutyEntry != null) {
                    // One DutySchedulable per duty type, cached by dutyInfo and type but not by
                    // ymd, so a cached entry keeps the ymd of the day that created it.
                    for (dutyType in dutyEntry.types) {
                        val dutyKey = Pair(dutyEntry.dutyInfo, dutyType)
                        val cachedDuty = cache[dutyKey]
                        val schedulableDuty = cachedDuty ?: DutySchedulable(dutyEntry.ymd, dutyEntry.dutyInfo, dutyType).also { cache[dutyKey] = it }
                        out += schedulableDuty
                    }
                }
            }
            else -> {
                val workTimes = source[key] as List<DailyWorkTime>?
                if (workTimes != null) {
                    for (workTime in workTimes) {
                        val cachedWorkTime = cache[workTime]
                        // Cached by the work-time object itself.
                        val schedulableWorkTime = cachedWorkTime ?: WorkTimeSchedulable(workTime).also { cache[workTime] = it }
                        out += schedulableWorkTime
                    }
                }
            }
        }
    }
}
