/*
 * Open, mutable record with nullable text fields and a dateline that defaults to zero;
 * @JvmOverloads gives Java callers constructors that can omit trailing arguments.
 */
package me.sysavan.calendar.data

open class Sentence @JvmOverloads constructor(
    var id: Long? = null, var sid: String? = null, var content: String? = null,
    var note: String? = null, var picture: String? = null, var picture2: String? = null,
    var dateline: Int = 0
)
