package me.sysavan.calendar.data

/**
 * A row of the `AlmanacTime` table: the almanac's hour entries (sc) and their notes (xj) for one
 * date, dateInt as yyyyMMdd.
 */
open class AlmanacTime @JvmOverloads constructor(
    var id: Long? = null,
    var dateInt: Int = 0,
    var sc: String? = null,
    var xj: String? = null
)
