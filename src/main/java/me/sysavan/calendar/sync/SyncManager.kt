/*
 * Runs a WebDAV sync on a background thread and reports how it went. A sync call claims the
 * syncing flag, builds a WebDAVFileSystem and a SyncContext, and hands the work to a single-thread
 * executor. The overload without a block makes sure the remote root and backup folders exist, then
 * runs each data-type sync manager in turn. runSync wraps the work: it notifies listeners, updates
 * the lastSyncError and firstSync settings, refreshes alarms when something changed, and always
 * releases the flag.
 */
package me.sysavan.calendar.sync

import android.util.Log

import app.log.ErrorReporter
import app.util.AppUtils

import calendar.AlarmHelper
import calendar.AppSettings

import com.thegrizzlylabs.sardineandroid.impl.SardineException

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

import me.sysavan.calendar.R
import me.sysavan.calendar.sync.filesystem.RemoteFileSystem
import me.sysavan.calendar.sync.filesystem.WebDAVFileSystem
import me.sysavan.calendar.sync.impl.AnniversarySyncManager
import me.sysavan.calendar.sync.impl.CalendarSyncManager
import me.sysavan.calendar.sync.impl.DutyInfoSyncManager
import me.sysavan.calendar.sync.impl.DutySingleDaySyncManager
import me.sysavan.calendar.sync.impl.EventSyncManager
import me.sysavan.calendar.sync.impl.GroupStatusSyncManager
import me.sysavan.calendar.sync.impl.ImageFileSyncManager
import me.sysavan.calendar.sync.impl.MenstruationSyncManager
import me.sysavan.calendar.sync.impl.NoteSyncManager
import me.sysavan.calendar.sync.impl.WorkTimeSyncManager
import me.sysavan.calendar.sync.message.LogCollector
import me.sysavan.calendar.sync.message.LogMessage

object SyncManager {

    /**
     * 同步类型
     */
    const val TYPE_MANUAL = 1 // 手动同步
    /**
     * Each type is a distinct bit, so reasons combine with or: TYPE_MANUAL (1) or TYPE_FIRST (4)
     * gives 5.
     */
    const val TYPE_AUTO = 1 shl 1 // 自动同步
    const val TYPE_FIRST = 1 shl 2 // 首次同步
    const val TYPE_AFTER_EDIT = 1 shl 3 // 编辑后同步

    interface SyncStatusListener {

        fun onSyncStart()

        fun onSyncEnd(result: SyncResult)

        fun onSyncError(error: Exception)
    }

    /**
     * Copy-on-write, so adds and removes from other threads do not disturb the forEach loops that
     * run on the executor thread.
     */
    private val listeners: MutableList<SyncStatusListener> = CopyOnWriteArrayList()

    fun addListener(listener: SyncStatusListener) {
        this.listeners.add(listener)
    }

    fun removeListener(listener: SyncStatusListener) {
        this.listeners.remove(listener)
    }

    /**
     * 日志回调监听器
     */
    private val logCollectors = CopyOnWriteArrayList<LogCollector>()
    fun addLogCollector(logCollector: LogCollector) {
        if (!logCollectors.contains(logCollector)) logCollectors.add(logCollector)
    }

    fun removeLogCollector(logCollector: LogCollector) {
        if (logCollectors.contains(logCollector)) logCollectors.remove(logCollector)
    }

    /**
     * 是否配置了webdav密码
     */
    fun isEnabled(): Boolean {
        // A password that is null, empty or only whitespace counts as not configured.
        return !AppSettings.settings.webdavPassword.isNullOrBlank()
    }

    // 同步是否在进行中
    @Transient
    private var syncing = AtomicBoolean(false)

    fun isSyncing() = syncing.get()

    // 单线程池，保证同时间只有一个同步在进行
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * 同步到WebDAV上
     * @param type 同步的具体原因，可由多个 TYPE_* 组成
     */
    fun sync(
        type: Int = TYPE_AUTO,
        block: (remoteFileSystem: RemoteFileSystem, syncContext: SyncContext) -> Unit
    ) {
        // Only the caller that flips the flag from false to true goes on; a call made while a sync
        // is running returns at once and is not queued.
        if (!syncing.compareAndSet(false, true)) return
        // 获取远程文件系统抽象
        val remoteFileSystem = WebDAVFileSystem()
        // 创建同步上下文
        val syncContext = SyncContext(
            remoteFileSystem = remoteFileSystem,
            type = type,
            context = AppUtils.context,
            logCollectors = logCollectors
        )
        // 初始化远程文件系统
        if (!remoteFileSystem.init()) {
            syncContext.info(LogMessage("", null) { "没有配置Webdav" })
            // The flag must be cleared here, because runSync, whose finally normally clears it,
            // never runs on this path.
            syncing.set(false)
            return
        }
        // 开启同步任务
        executor.execute { runSync(block, remoteFileSystem, syncContext) }
    }

    /**
     * 同步到WebDAV上
     * @param type 同步的具体原因，可由多个 TYPE_* 组成
     */
    fun sync(type: Int = TYPE_AUTO) {
        // While the firstSync setting is still true, TYPE_FIRST is added, so TYPE_AUTO (2) becomes
        // 6; the setting is cleared only after a successful run.
        val syncType = if (AppSettings.settings.firstSync) type or TYPE_FIRST else type
        val start = System.currentTimeMillis()
        sync(syncType) { remoteFileSystem, syncContext ->
            try {
                checkRootDir(remoteFileSystem)
                doSync(syncContext)
            } catch (e: SardineException) { // 同步WebDAV异常
                val message = e.message
                ErrorReporter.record("ERROR", "Log", message, e, Thread.currentThread())
                Log.e("Log", message, e)
                syncContext.info(LogMessage(e.message, e) { "同步异常" })
                // Rethrown so that runSync still treats the run as failed, calls onSyncError and
                // sets lastSyncError.
                throw e
            }
        }
    }

    /**
     * 检查根目录
     */
    private fun checkRootDir(remoteFileSystem: RemoteFileSystem) {
        // Lists the remote root (empty path) and keeps only the entry names, to look for the app's
        // root folder.
        val rootDirs = remoteFileSystem.list("").map {
            it.name
        }
        if (!rootDirs.contains(FileConstant.ROOT_DIR)) { // 没有根目录
            remoteFileSystem.mkDir(FileConstant.ROOT_DIR)
            // A newly created root also gets the backup folder, and an empty file from the cache
            // dir is uploaded into it.
            remoteFileSystem.mkDir(FileConstant.BACKUPS_PATH)
            // 创建一个空文件
            val file = File(
                AppUtils.context.cacheDir,
                AppUtils.context.getString(R.string.file_empty)
            )
            if (!file.exists()) {
                file.createNewFile()
            }
            remoteFileSystem.upload(FileConstant.ROOT_DIR, file)
        } else {
            val dirs = remoteFileSystem.list(FileConstant.ROOT_DIR).map {
                it.name
            }
            if (!dirs.contains("Backups")) {
                remoteFileSystem.mkDir(FileConstant.BACKUPS_PATH)
            }
        }
    }

    /**
     * 同步的具体操作
     * 这些位置的先后顺序会影响同步的顺序
     */
    private fun doSync(context: SyncContext) {
        // Each manager is a new instance sharing the same context; an exception from any of them
        // skips all later ones, since nothing here catches it.
        CalendarSyncManager().doSync(context) // 同步日历
        EventSyncManager().doSync(context) // 同步日程
        NoteSyncManager().doSync(context) // 同步备忘录
        ImageFileSyncManager().doSync(context) // 同步图片文件
        GroupStatusSyncManager().doSync(context) // 同步日历组状态
        AnniversarySyncManager().doSync(context) // 同步纪念日
        DutyInfoSyncManager().doSync(context) // 同步排班
        DutySingleDaySyncManager().doSync(context) // 同步单日调班
        MenstruationSyncManager().doSync(context) // 同步例假

        WorkTimeSyncManager().doSync(context) // 同步工作时间
    }

    /**
     * 同步的启动方法，无论成功还是失败都会回调方法
     */
    private fun runSync(
        block: (remoteFileSystem: RemoteFileSystem, context: SyncContext) -> Unit,
        remoteFileSystem: WebDAVFileSystem,
        syncContext: SyncContext
    ) {
        // 在同步前的动作
        listeners.forEach { it.onSyncStart() }
        // Everything after the block is inside the try as well, so an exception from an onSyncEnd
        // listener or the alarm refresh is handled as a failed sync.
        try {
            // 要执行的动作
            block(remoteFileSystem, syncContext)
            // 在同步成功后的操作
            AppSettings.settings.lastSyncError = false // 标记同步成功标识
            listeners.forEach { it.onSyncEnd(syncContext.getSyncResult()) }
            // 同步有更改，刷新闹铃
            if (syncContext.getSyncResult().isChanged()) {
                // Alarms are refreshed only when the combined result reports a change, so a sync
                // with no edits leaves them alone.
                AlarmHelper.refreshAsync()
            }
            // Cleared only here, on success, so a failed first sync runs again with TYPE_FIRST
            // next time.
            AppSettings.settings.firstSync = false
            syncContext.info(LogMessage("") { "同步完成" })
        } catch (e: Exception) {
            val message = e.message
            ErrorReporter.record("ERROR", "Log", message, e, Thread.currentThread())
            Log.e("Log", message, e)
            syncContext.info(LogMessage("", e) { "同步异常" })
            // 在同步失败后的操作
            listeners.forEach { it.onSyncError(e) }
            AppSettings.settings.lastSyncError = true // 标记同步失败标识
        } finally {
            // Runs on success and failure alike, so the next sync call can get through.
            syncing.set(false)
        }
    }
}
