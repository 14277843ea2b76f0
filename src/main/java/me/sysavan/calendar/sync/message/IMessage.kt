package me.sysavan.calendar.sync.message

import android.content.Context

/**
 * One entry of the sync log: the sync part it comes from ([tag]), when it was made, and its text.
 */
interface IMessage {
    val tag: String?
    val time: Long
    fun message(context: Context): String
}
