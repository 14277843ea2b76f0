/*
 * Maps a target by type: types 0 and 1 test an Anniversary's year against year, and any other type
 * shifts a MatchResult's range by year.
 */
package calendar.loader

import me.sysavan.calendar.data.Anniversary

/**
 * type 0、1 按年份筛选纪念日，其余情况将匹配区间平移 year
 */
class AnniversaryYearFilter internal constructor(val year: Int, private val type: Int) :
    (Any) -> Any {
    /**
     * Results come back as Any, so callers must cast them; with year 2000, a match over 3..5 gives
     * 2003..2005.
     */
    override fun invoke(target: Any): Any {
        when (type) {
            0 -> {
                val anniversary = target as Anniversary
                return anniversary.year >= year
            }
            1 -> {
                val anniversary = target as Anniversary
                return !anniversary.hasYear || anniversary.year <= year
            }
            else -> {
                val matchResult = target as MatchResult
                val start = year + matchResult.range.first
                val end = year + matchResult.range.last
                return IntRange(start, end)
            }
        }
    }
}
