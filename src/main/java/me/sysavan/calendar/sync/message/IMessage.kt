package me.sysavan.calendar.sync.message

import android.content.Context

/**
 * One entry of the sync log: the tag of the synchroniser that wrote it, when, and its text.
 */
interface IMessage {
    val tag: String?
    val time: Long

    fun message(context: Context): String
}
