/*
 * Bundles stub implementations of several Glide, SLF4J and ThreeTen interfaces into one class
 * whose constructor value `kind` selects what create, build and queryFrom return, while most other
 * members do nothing or return empty results. Pooled objects come from reflective construction of
 * Glide classes, bitmaps are freshly allocated and recycled on return, and disk-cache lookups
 * always miss. The companion object holds unrelated static helpers: protocol-name filtering and
 * length-prefixed encoding, reading and storing a wallpaper-derived color, a binary search over a
 * newline-separated byte table, and a VM-name check.
 */
package app.calendar.widget

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

import androidx.core.content.ContextCompat

import app.settings.CalendarPrefs

import calendar.AppSettings

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.UrlUriLoader
import com.bumptech.glide.load.model.stream.UrlLoader
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.util.pool.FactoryPools

import java.io.File
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import okhttp3.Protocol

import okio.Buffer

import org.slf4j.ILoggerFactory
import org.slf4j.Logger
import org.slf4j.helpers.NOPLogger
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.chrono.Chronology
import org.threeten.bp.temporal.ChronoField
import org.threeten.bp.temporal.TemporalAccessor
import org.threeten.bp.temporal.TemporalQueries
import org.threeten.bp.temporal.TemporalQuery
import org.threeten.bp.temporal.TemporalUnit

import util.CommonUtils

/**
 * Only create, build and queryFrom branch on kind; every other override behaves the same for all
 * instances.
 */
class MultiTypeFactory(@JvmField val kind: Int) : ILoggerFactory,
    Option.CacheKeyUpdater<Any>,
    FactoryPools.Resetter<Any>,
    FactoryPools.Factory<Any>,
    BitmapPool,
    DiskCache,
    ModelLoaderFactory<Any, InputStream>,
    Downsampler.DecodeCallbacks,
    TemporalQuery<Any?> {
    override fun getLogger(name: String): Logger = NOPLogger.NOP_LOGGER

    override fun reset(o: Any) {
    }

    override fun clear() {
    }

    /**
     * Kind 10 passes no arguments, so glideInternal picks a no-argument constructor; any other
     * kind passes one digest, so a one-parameter constructor is chosen.
     */
    override fun create(): Any = when (kind) {
        // Both pooled objects are Glide's package-private classes, so they are made reflectively.
        10 -> glideInternal("com.bumptech.glide.load.engine.LockedResource")

        else -> glideInternal(
            "com.bumptech.glide.load.engine.cache.SafeKeyGenerator\$PoolableDigestContainer",
            try {
                MessageDigest.getInstance("SHA-256")
            } catch (e: NoSuchAlgorithmException) {
                // Wrapping as an unchecked exception lets create keep the Factory signature, which
                // declares no checked exceptions.
                throw RuntimeException(e)
            },
        )
    }

    override fun update(bs: ByteArray, o: Any, digest: MessageDigest) {
    }

    /**
     * Because put(key, writer) never invokes the writer and this always returns null, every
     * disk-cache lookup is a miss.
     */
    override fun get(key: Key): File? = null

    override fun delete(key: Key) {
    }

    /**
     * Nothing is ever held for reuse, so each call allocates a new bitmap of the requested size
     * and config.
     */
    override fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap =
        Bitmap.createBitmap(width, height, config)

    override fun onDecodeComplete(pool: BitmapPool, bitmap: Bitmap) {
    }

    override fun onObtainBounds() {
    }

    /**
     * Same as get: a freshly created bitmap, never a reused one.
     */
    override fun getDirty(width: Int, height: Int, config: Bitmap.Config): Bitmap =
        Bitmap.createBitmap(width, height, config)

    override fun put(bitmap: Bitmap) {
        // The bitmap is recycled immediately, so a caller must not touch it after handing it back;
        // this matches getMaxSize reporting zero.
        bitmap.recycle()
    }

    override fun getMaxSize(): Long = 0

    override fun setSizeMultiplier(sizeMultiplier: Float) {
    }

    override fun put(key: Key, writer: DiskCache.Writer) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun build(factory: MultiModelLoaderFactory): ModelLoader<Any, InputStream> = when (kind) {
        // Both branches wrap the loader the factory builds for GlideUrl to InputStream; the
        // unchecked cast widens the model type to Any.
        26 -> UrlLoader(factory.build(GlideUrl::class.java, InputStream::class.java))
        else -> UrlUriLoader(
            factory.build(
                GlideUrl::class.java,
                InputStream::class.java
            ),
        )
    } as ModelLoader<Any, InputStream>

    override fun trimMemory(level: Int) {
    }

    override fun clearMemory() {
    }

    override fun teardown() {
    }

    /**
     * Each kind answers a different query; for kinds 15, 16 and the default, an accessor lacking
     * the needed field yields null instead of throwing.
     */
    override fun queryFrom(temporal: TemporalAccessor): Any? = when (kind) {
        5 -> {
            // A zone that is a ZoneOffset is reported as null.
            val zone = temporal.query(TemporalQueries.zoneId()) as ZoneId?
            if (zone == null || zone is ZoneOffset) null else zone
        }

        // Kinds 11 to 13 pass this same object back to the accessor and cast whatever it returns.
        11 -> temporal.query(this) as ZoneId?

        12 -> temporal.query(this) as Chronology?

        13 -> temporal.query(this) as TemporalUnit?

        14 -> {
            // The zone ID wins; only when it is absent is the offset tried, and a ZoneOffset is a
            // ZoneId, so the cast holds.
            val zone = temporal.query(TemporalQueries.zoneId()) as ZoneId?
            zone ?: temporal.query(TemporalQueries.offset()) as ZoneId?
        }

        15 -> if (temporal.isSupported(ChronoField.OFFSET_SECONDS)) {
            // For example, an OFFSET_SECONDS of 3600 gives the offset +01:00.
            ZoneOffset.ofTotalSeconds(
                temporal.get(
                    ChronoField.OFFSET_SECONDS,
                ),
            )
        } else {
            null
        }

        16 -> if (temporal.isSupported(ChronoField.EPOCH_DAY)) {
            // For example, EPOCH_DAY 0 gives 1970-01-01.
            LocalDate.ofEpochDay(
                temporal.getLong(
                    ChronoField.EPOCH_DAY,
                ),
            )
        } else {
            null
        }

        else -> if (temporal.isSupported(ChronoField.NANO_OF_DAY)) LocalTime.ofNanoOfDay(temporal.getLong(ChronoField.NANO_OF_DAY)) else null
    }

    /**
     * The first declared constructor whose parameter count matches is used, so overloads with
     * equal counts are not told apart; first throws if none matches.
     */
    private fun glideInternal(className: String, vararg args: Any): Any {
        val constructor = Class.forName(className).declaredConstructors.first { it.parameterCount == args.size }
        // Needed because the target classes and constructors are not public.
        constructor.isAccessible = true
        return constructor.newInstance(*args)
    }

    private fun clearState() {
    }

    private fun releaseState() {
    }

    companion object {
        // Returns the names of the given protocols, leaving out HTTP_1_0.
        @JvmStatic
        fun filterProtocols(protocols: List<Any?>): ArrayList<String> {
            // The cast fails if an element is not a Protocol.
            val filtered = protocols.filter { it as Protocol !== Protocol.HTTP_1_0 }
            // Sized to the filtered count so adding names never regrows the list.
            val names = ArrayList<String>(filtered.size)
            for (protocol in filtered) {
                // Protocol's toString gives the protocol's wire name, such as "h2".
                names.add((protocol as Protocol).toString())
            }
            return names
        }

        // Writes each protocol name with a one-byte length prefix.
        @JvmStatic
        fun encodeProtocols(protocols: List<Any?>): ByteArray {
            // For example, HTTP_2 and HTTP_1_1 encode as byte 2, "h2", byte 8, "http/1.1"; the
            // prefix counts chars, which equals bytes for ASCII names.
            val bytes = Buffer()
            for (protocol in filterProtocols(protocols)) {
                bytes.writeByte(protocol.length)
                bytes.writeUtf8(protocol)
            }
            // Reading drains the buffer into a new array.
            return bytes.readByteArray()
        }

        @JvmStatic
        fun getWallpaperPrimaryColor(context: Context): Int {
            // From the application: an activity's base, passed before it is attached, would fail.
            val wallpaperManager: WallpaperManager =
                context.applicationContext.getSystemService(Context.WALLPAPER_SERVICE) as WallpaperManager
            // On SDK 31 and up, every theme except id 90 takes the system accent color, and id 90
            // uses the wallpaper; SDK 27 to 30 always use the wallpaper; older versions get -1.
            val colorScheme: Int = if (CommonUtils.isSdkAtLeast31()) {
                if (AppSettings.settings.getThemeId() != 90) {
                    ContextCompat.getColor(context.applicationContext, android.R.color.system_accent1_500)
                } else {
                    val colors =
                        wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM)
                    // Missing wallpaper colors fall back to one fixed parsed color.
                    colors?.primaryColor?.toArgb() ?: Color.parseColor("#689f38")
                }
            } else if (CommonUtils.isSdkAtLeast27()) {
                val colors =
                    wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM)
                colors?.primaryColor?.toArgb() ?: Color.parseColor("#689f38")
            } else {
                -1
            }
            val pref: CalendarPrefs = AppSettings.settings
            // The stored value is read with the computed color passed in and rewritten only when
            // it differs.
            if (pref.getDynamicColor(colorScheme) != colorScheme) {
                pref.setDynamicColor(colorScheme)
            }
            return colorScheme
        }

        // Binary search over the newline-separated entries of bytes for the entry that
        // equals the labels from labelIndex on, joined by dots.
        @JvmStatic
        fun findPublicSuffix(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // low and high are byte offsets into the table, not entry numbers; high is exclusive.
            var low = 0
            var high = bytes.size
            while (low < high) {
                // The midpoint can fall anywhere inside an entry, so it is walked back to an entry
                // boundary.
                var mid = (low + high) / 2
                // Move back to the newline before the middle entry.
                while (mid > -1 && bytes[mid] != 10.toByte()) {
                    mid--
                }
                // When the walk passes index 0, mid is -1 and the first entry starts at 0.
                val start = mid + 1
                // Scanning starts one byte in and stops at the entry's newline, so the table must
                // end with a newline.
                var end = 1
                while (bytes[start + end] != 10.toByte()) {
                    end++
                }
                val entryEnd = start + end
                val entryLength = entryEnd - start

                // The labels are compared as if joined with dots; expectDot makes the next
                // compared byte a '.' between two labels.
                var currentLabel = labelIndex
                var expectDot = false
                var labelByte = 0
                var entryByte = 0
                var compareResult: Int
                while (true) {
                    val byte0: Int
                    if (expectDot) {
                        byte0 = '.'.code
                        expectDot = false
                    } else {
                        // Masking to 0..255 makes the comparison treat bytes as unsigned.
                        byte0 = labels[currentLabel][labelByte].toInt() and 0xff
                    }
                    val byte1 = bytes[start + entryByte].toInt() and 0xff
                    compareResult = byte0 - byte1
                    if (compareResult != 0) {
                        break
                    }
                    entryByte++
                    labelByte++
                    if (entryByte == entryLength) {
                        // The whole entry matched as a prefix of the joined labels; lengths decide
                        // below.
                        break
                    }
                    if (labels[currentLabel].size == labelByte) {
                        if (currentLabel == labels.size - 1) {
                            // Every label byte is consumed; the entry may still have bytes left.
                            break
                        }
                        currentLabel++
                        expectDot = true
                        // Set to -1 so the increment after comparing the dot brings it back to 0.
                        labelByte = -1
                    }
                }

                // A smaller input byte means the target sorts earlier, so the search keeps the
                // part before this entry; a larger one resumes after its newline.
                if (compareResult < 0) {
                    high = mid
                } else if (compareResult > 0) {
                    low = entryEnd + 1
                } else {
                    // The common prefix matched, so the shorter side sorts first. For labels "co"
                    // and "uk" against entry "co.uk", all five entry bytes match and both sides
                    // have 0 bytes left, so the entry is returned.
                    val entryBytesLeft = entryLength - entryByte
                    var labelBytesLeft = labels[currentLabel].size - labelByte
                    for (index in currentLabel + 1 until labels.size) {
                        labelBytesLeft += labels[index].size
                    }
                    if (labelBytesLeft < entryBytesLeft) {
                        high = mid
                    } else if (labelBytesLeft > entryBytesLeft) {
                        low = entryEnd + 1
                    } else {
                        return String(bytes, start, entryLength, StandardCharsets.UTF_8)
                    }
                }
            }
            // The range emptied without an exact match.
            return null
        }

        /**
         * A missing java.vm.name property gives false.
         */
        @JvmStatic
        fun isDalvikVm(): Boolean = "Dalvik".equals(System.getProperty("java.vm.name"))
    }
}
