package me.sysavan.calendar.sync

import android.content.Context
import app.calendar.sync.OriginalDataRepository
import com.google.gson.Gson
import me.sysavan.calendar.sync.diff.DiffResult
import me.sysavan.calendar.sync.filesystem.RemoteFileSystem
import me.sysavan.calendar.sync.message.IMessage
import me.sysavan.calendar.sync.message.LogCollector
import java.io.File

/**
 * The state of one sync run, handed to each sync part: the remote file system, why the run was
 * started ([type], SyncManager.TYPE_* bits), its log, and the changes each part made.
 */
class SyncContext(
    val remoteFileSystem: RemoteFileSystem,
    val type: Int,
    val context: Context,
    val logCollectors: List<LogCollector>
) {
    val gson = Gson()

    /** Where the parts write the files they push. */
    val cacheDir: File = File(context.cacheDir, "sync").apply { mkdirs() }

    val isFirstSync: Boolean
        get() = type and SyncManager.TYPE_FIRST != 0

    val originalDataRepository = OriginalDataRepository

    private val messages = mutableListOf<IMessage>()

    private val changes = linkedMapOf<String, SyncChanged>()

    /** Adds [message] to the log and hands it, with the log so far, to each collector. */
    fun info(message: IMessage) {
        val snapshot = synchronized(messages) {
            messages.add(message)
            messages.toList()
        }
        logCollectors.forEach { it.onLogChanged(message, snapshot) }
    }

    /** Counts the [count] local records that part [tag] pushes. */
    fun syncChanged(tag: String, count: Int) {
        changes.getOrPut(tag) { SyncChanged(tag) }.submitCount += count
    }

    /** Counts the records that part [tag] adds, updates and deletes locally from the server's data. */
    fun syncChanged(tag: String, diff: DiffResult<*, *>) {
        changes.getOrPut(tag) { SyncChanged(tag) }.apply {
            addCount += diff.added.size
            updateCount += diff.updated.size
            deleteCount += diff.deleted.size
        }
    }

    fun getSyncResult(): SyncResult = SyncResult(changes.values.toList())
}
