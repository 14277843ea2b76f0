package app.log

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.charset.StandardCharsets
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Appends text to one log file and keeps numbered archives beside it, rotating when the next entry
 * would pass maxSize or the current window grows too old, and deleting files whose window started
 * more than maxAge ago. The public methods are synchronized on the instance. Without initialize,
 * currentSize starts at zero whatever is already on disk.
 */
class RotatingLogFile(
    private val file: File,
) {
    /**
     * dir and files are assigned in init after the limit checks; dir is null when the file has no
     * parent.
     */
    @Suppress("JoinDeclarationAndAssignment")
    private val dir: File?
    private val files: List<File>
    /**
     * Each file holds at most 1,048,576 bytes; maxFiles of 3 counts the live file plus archives 1
     * and 2, matching the three entries in files.
     */
    private val maxSize: Long = 1024 * 1024L
    private val maxFiles: Int = 3
    private val maxAge: Long = 7 * 24 * 60 * 60 * 1000L
    private val maxEntrySize: Int = 256 * 1024
    /**
     * Stores the current window's start time in milliseconds as decimal text.
     */
    private val startedFile: File
    private val clock: () -> Long = { System.currentTimeMillis() }

    /**
     * Long.MIN_VALUE means cleanup has not run yet, so the first cleanup always proceeds.
     */
    private var lastCheckTime = Long.MIN_VALUE
    /**
     * Rotation compares against this counter rather than the file's length on disk.
     */
    private var currentSize = 0L
    /**
     * -1 means no window is open; the next write opens one.
     */
    private var startTime = -1L
    /**
     * Stays false if mkdirs fails, so the next call tries again.
     */
    private var dirsCreated = false

    init {
        require(maxSize > 0)
        require(maxFiles >= 2)
        require(maxAge > 0)
        require(maxEntrySize in 1..maxSize)

        dir = file.getParentFile()
        startedFile = File(dir, "${file.getName()}.started")
        // Ordered live file first, then archives by rising index; zipTo reverses this order.
        files = listOf(file, archiveFile(1), archiveFile(2))
    }

    @Synchronized
    fun append(text: String) {
        // 这里只确保日志文件父目录可用，不扫描或重置其他文件。
        if (!dirsCreated) {
            dirsCreated = dir == null || dir.exists() || dir.mkdirs()
        }

        // 若外部删除当前日志文件，后续写入会重新创建文件；重置窗口计数器即可自愈。
        if (!file.exists()) reset()

        // Throttled; it can delete the live file and reset the window when that window began
        // before the cutoff.
        cleanup(force = false)

        if (file.exists() && startTime != -1L) {
            // 跨度限制取保留时长与一天中的较小值，超出即轮转。
            val intervalLimit = maxAge.coerceAtMost(DEFAULT_MAX_CLOCK_SKEW_MS)
            val age = clock() - startTime
            // A negative age means the clock moved back past startTime, and that also forces a
            // rotation.
            if (age < 0L || age >= intervalLimit) {
                rotate()
            }
        }

        var bytes = text.toByteArray(StandardCharsets.UTF_8)
        // A 300 KiB entry exceeds 262,144 bytes and is cut to fit that limit, notice included.
        if (bytes.size > maxEntrySize) {
            bytes = truncate(maxEntrySize, text).toByteArray(StandardCharsets.UTF_8)
        }

        // Checked before writing, so an entry never straddles two files.
        if (currentSize + bytes.size > maxSize) rotate()

        if (startTime == -1L) {
            startTime = clock()
            writeStartedMarker()
        }

        FileOutputStream(file, true).use { output ->
            output.write(bytes)
            output.flush()
        }
        currentSize += bytes.size.toLong()
    }

    /**
     * For "app.log", index 2 gives "app.2.log"; for "app", index 1 gives "app.1".
     */
    private fun archiveFile(index: Int): File {
        val name = file.name
        val base = name.substringBeforeLast(".")
        val ext = name.substringAfterLast(".", missingDelimiterValue = "")
        val suffix = if (ext.isEmpty()) ".$index" else ".$index.$ext"
        return File(file.parentFile, base + suffix)
    }

    private fun cleanup(force: Boolean) {
        val now = clock()
        // 限制清理频率（最多每小时一次），避免每次追加日志时反复检查归档文件。
        val cleanupInterval = maxAge.coerceAtMost(DEFAULT_CLEANUP_INTERVAL_MS)
        // With a seven-day maxAge the interval is one hour. A clock that moved back (now <
        // lastCheckTime) does not skip.
        if (!force && lastCheckTime != Long.MIN_VALUE && now >= lastCheckTime && now - lastCheckTime < cleanupInterval
        ) {
            return
        }
        val cutoff = now - maxAge
        files
            .filter { logFile ->
                val lastModified = if (logFile == file) startTime else logFile.lastModified()
                logFile.exists() && lastModified in 1 until cutoff
            }
            .forEach { logFile -> if (logFile.delete() && logFile == file) reset() }
        lastCheckTime = now
    }

    /**
     * Removing the marker keeps a stale start from being reloaded by loadStartTime.
     */
    private fun reset() {
        currentSize = 0L
        startTime = -1L
        startedFile.delete()
    }

    @Synchronized
    fun zipTo(target: File): Boolean {
        // Forced so that expired files are pruned before packing.
        cleanup(force = true)

        val existing = files.filter { logFile -> logFile.isFile && logFile.length() > 0L }
        if (existing.isEmpty()) return false

        val targetParent = target.getParentFile()
        if (targetParent != null) {
            targetParent.mkdirs()
        }

        // The target is overwritten. Each entry is named by the bare file name, with the oldest
        // archive first and the live file last.
        ZipOutputStream(FileOutputStream(target, false)).use { zip ->
            existing.asReversed().forEach { logFile ->
                zip.putNextEntry(ZipEntry(logFile.name))
                FileInputStream(logFile).use { input -> input.copyTo(zip) }
                zip.closeEntry()
            }
        }
        return true
    }

    @Synchronized
    fun initialize() {
        if (!dirsCreated) {
            dirsCreated = dir == null || dir.exists() || dir.mkdirs()
        }

        // Must come before cleanup so the live file's age is judged from the saved start.
        loadStartTime()
        cleanup(force = true)
        deleteExcessArchives()
        files
            .filter { logFile -> logFile.length() > maxSize }
            .forEach { logFile -> trimFile(logFile) }
        // length() gives 0 for a missing file; trimming has already run, so this is the size after
        // trimming.
        currentSize = file.length()
    }

    private fun writeStartedMarker() {
        // 标记文件写入失败时，改用日志文件的修改时间记录窗口起点。
        runCatching { startedFile.writeText(startTime.toString()) }
            .onFailure { file.setLastModified(startTime) }
    }

    private fun deleteExcessArchives() {
        // 仅清理当前 RotatingLogFile 自身使用的归档命名中编号超出上限的文件。
        val base = Pattern.quote(file.name.substringBeforeLast("."))
        val extension = file.name.substringAfterLast(".", missingDelimiterValue = "")
        val ext = Pattern.quote(extension)
        // For "app.log" this matches "app.3.log" with group "3", which is deleted because 3 ≥
        // maxFiles. Digit runs too big for Int become 0 and are kept.
        val pattern = Pattern.compile(if (extension.isEmpty()) "$base\\.(\\d+)" else "$base\\.(\\d+)\\.$ext")
        dir
            ?.listFiles()
            ?.forEach { logFile ->
                val matcher = pattern.matcher(logFile.name)
                if (matcher.matches() && (matcher.group(1)?.toIntOrNull() ?: 0) >= maxFiles) {
                    logFile.delete()
                }
            }
    }

    private fun loadStartTime() {
        if (!file.exists()) {
            reset()
            return
        }

        // 窗口起点优先取 started 标记中保存的时间，其次取日志文件最后修改时间，最后取当前时间。
        val savedStartTime = runCatching { startedFile.readText().trim().toLong() }.getOrNull()

        // Zero or negative saved values fall through to the mtime fallback.
        val validSavedStartTime = savedStartTime?.takeIf { it > 0L }
        if (validSavedStartTime != null) {
            startTime = validSavedStartTime
            writeStartedMarker()
        } else {
            val modifiedTime = file.lastModified()
            startTime = if (modifiedTime > 0L) modifiedTime else clock()
            writeStartedMarker()
        }
    }

    /**
     * Keeps the tail of an oversized file, prefixed with a notice, so the result fits within
     * maxSize.
     */
    private fun trimFile(file: File) {
        // 起始边界仅用于避免从 UTF-8 字节序列中间开始解码。
        val originalTimestamp = file.lastModified()
        val notice = "[Earlier log content was removed because the file exceeded its size limit.]\n"
        val noticeBytes = notice.toByteArray(StandardCharsets.UTF_8)
        val maxRetainedSize = (maxSize - noticeBytes.size).coerceAtLeast(0).toLong()
        val retained =
            FileInputStream(file).use { input ->
                var remainingToSkip = file.length() - maxRetainedSize
                while (remainingToSkip > 0) {
                    val skippedBytes = input.skip(remainingToSkip)
                    if (skippedBytes <= 0L) {
                        break
                    }
                    remainingToSkip -= skippedBytes
                }
                val output = ByteArrayOutputStream((8 * 1024).coerceAtLeast(input.available()))
                input.copyTo(output)
                output.toByteArray()
            }
        // Finds the first byte that is not a continuation byte (10xxxxxx); if every byte is one,
        // decoding starts at 0.
        val firstMarkdownBoundary = retained.indexOfFirst { byte -> byte.toInt() and 0b1100_0000 != 0b1000_0000 }
        val firstCompleteSection = if (firstMarkdownBoundary >= 0) firstMarkdownBoundary else 0
        val body =
            String(
                retained,
                firstCompleteSection,
                retained.size - firstCompleteSection,
                StandardCharsets.UTF_8,
            )
        // truncate caps the decoded body at maxRetainedSize bytes, because replacement characters
        // can make it re-encode longer than it was read.
        val truncated = notice + truncate(maxRetainedSize.toInt(), body)
        file.writeText(truncated, charset = StandardCharsets.UTF_8)
        // 保留归档文件原始修改时间，供按保留时长清理时使用。
        if (file != this.file && originalTimestamp > 0L) file.setLastModified(originalTimestamp)
    }

    private fun rotate() {
        // Captured before the loop because reset clears startTime.
        val windowStart = startTime
        // Runs from the highest index down: archive 1 overwrites archive 2, then the live file
        // becomes archive 1.
        for (index in maxFiles - 1 downTo 1) {
            val source = if (index == 1) file else archiveFile(index - 1)
            val dest = archiveFile(index)
            if (!source.exists()) continue

            val sourceTimestamp = source.lastModified()
            // The exception propagates out of append and the entry is not written.
            if (dest.exists() && !dest.delete()) {
                throw IllegalStateException("Cannot replace log archive: ${dest.name}")
            }

            // If rename fails, the file is copied, then deleted; if the delete fails, the source
            // is emptied so it starts fresh.
            if (!source.renameTo(dest)) {
                source.copyTo(dest, overwrite = true)
                if (!source.delete()) {
                    source.writeText("")
                }
            }
            if (sourceTimestamp > 0L) dest.setLastModified(sourceTimestamp)
        }
        // Archive 1 is stamped with its window start, so cleanup measures its age from when the
        // window opened.
        if (windowStart != -1L) archiveFile(1).setLastModified(windowStart)
        reset()
    }

    companion object {
        /**
         * A binary search finds the longest character prefix whose UTF-8 size fits maxByteLength
         * minus the 23-byte notice; with 262,144 that leaves 262,121 bytes.
         */
        private fun truncate(
            maxByteLength: Int,
            text: String,
        ): String {
            if (text.toByteArray(StandardCharsets.UTF_8).size <= maxByteLength) return text

            val notice = "\n[Log entry truncated]\n"
            val retainedBytes = (maxByteLength - notice.toByteArray(StandardCharsets.UTF_8).size).coerceAtLeast(0)
            var low = 0
            var high = text.length
            while (low < high) {
                // Rounding mid up lets low advance; the loop ends with low at the largest prefix
                // length that fits.
                val mid = (low + high + 1) / 2
                if (text.substring(0, mid).toByteArray(StandardCharsets.UTF_8).size <= retainedBytes) {
                    low = mid
                } else {
                    high = mid - 1
                }
            }
            // 避免在代理对中间截断，写出孤立的高位代理。
            val safeEnd = if (low > 0 && low < text.length && text[low - 1].isHighSurrogate()) low - 1 else low
            return text.substring(0, safeEnd) + notice
        }

        /**
         * One day and one hour in milliseconds.
         */
        private const val DEFAULT_MAX_CLOCK_SKEW_MS = 24 * 60 * 60 * 1000L
        private const val DEFAULT_CLEANUP_INTERVAL_MS = 60 * 60 * 1000L
    }
}
