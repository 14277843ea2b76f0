/*
 * Builds log entries whose text is produced from a Context only when read, stamping the creation
 * time and, if an error is attached, appending the throwable, its message and its stack frames.
 * The companion helpers turn a diff result or a list of local changes into such entries, using a
 * fixed literal when nothing changed and a formatted string resource otherwise.
 */
package me.sysavan.calendar.sync.message

import android.content.Context
import me.sysavan.calendar.R
import me.sysavan.calendar.sync.diff.DiffResult

class LogMessage @JvmOverloads constructor(
    override val tag: String?,
    val error: Throwable? = null,
    val text: (Context) -> String
) : IMessage {
    /**
     * Set once at construction, so it records when the entry was created, not when it is read.
     */
    override val time: Long = System.currentTimeMillis()

    override fun message(context: Context): String {
        // The text lambda runs on every call, so resources are resolved against whichever Context
        // is passed in.
        return if (error == null) {
            text(context)
        } else {
            // Each stack frame on its own line, or null when there are none
            val stackTrace = error.stackTrace
                .takeIf { it.isNotEmpty() }
                ?.map { " $it" }
                ?.reduce { acc, element -> acc + '\n' + element }

            "${text(context)}, error: $error, ${error.message} \n$stackTrace"

        }

    }


    companion object {

        fun createDiffResult(tag: String, diffResult: DiffResult<*, *>): IMessage = LogMessage(tag) {
            if (diffResult.isEmpty()) {
                "云端没有修改记录"
            } else {
                // The format receives three counts in the order added, updated, deleted, for
                // example 2, 1, 0.
                it.getString(
                    R.string.cloud_update, diffResult.added.size, diffResult.updated.size,
                    diffResult.deleted.size
                )
            }
        }

        fun createLocalUpdate(tag: String, list: List<*>): IMessage = LogMessage(tag) {
            if (list.isEmpty()) {
                "本地没有修改记录"
            } else {
                // Only the number of local items is passed to the format.
                it.getString(R.string.upload, list.size)
            }
        }
    }
}
