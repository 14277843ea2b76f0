package app.calendar.widget

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

import androidx.core.content.ContextCompat

import app.settings.CalendarPrefs

import app.calendar.sync.AppContainer

import calendar.AppSettings

import java.io.File
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import okio.Buffer

import org.slf4j.ILoggerFactory

import sysavan.base.util.CommonUtils

import w4.c0_2

import wallpaper.WallpaperColorsHelper

class MultiTypeFactory(@JvmField val kind: Int) : ILoggerFactory,
    c0.f_2,
    com.bumptech.glide.util.pool.e,
    com.bumptech.glide.util.pool.c,
    g0.b_2,
    AppContainer,
    h0.a_2,
    j0.q_2,
    m0.m_2 {
    override fun getLogger(name: String): y5.a_2 = CalendarHelper.logger

    override fun b(o: Any?) {
    }

    override fun c() {
    }

    override fun create(): Any = when (kind) {
        10 -> f0.f0_2()

        else -> h0.i_2(
            try {
                // Every Java platform has to provide SHA-256, so this exception is only rethrown
                // unchecked.
                MessageDigest.getInstance("SHA-256")
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException(e)
            },
        )
    }

    override fun d(bs: ByteArray, o: Any?, digest: MessageDigest) {
    }

    override fun e(key: c0.e): File? = null

    override fun f(width: Int, height: Int, config: Bitmap.Config): Bitmap =
        Bitmap.createBitmap(width, height, config)

    override fun g(bitmap: Bitmap, pool: g0.b_2) {
    }

    override fun h(width: Int, height: Int, config: Bitmap.Config): Bitmap =
        Bitmap.createBitmap(width, height, config)

    override fun i(bitmap: Bitmap) {
        // The bitmap must not be used after this call.
        bitmap.recycle()
    }

    override fun j(key: c0.e, writer: f0.c) {
    }

    override fun k(factory: j0.x_2): j0.p_2 = when (kind) {
        26 -> k0.b_2(factory.b(j0.f_2::class.java, InputStream::class.java))
        else -> j0.z(
            factory.b(
                j0.f_2::class.java,
                InputStream::class.java
            ),
            1,
        )
    }

    override fun l(level: Int) {
    }

    override fun m() {
    }

    override fun n() {
    }

    fun queryTemporal(temporal: f6.k_2): Any? = when (kind) {
        5 -> {
            // A zone that is a b6.l is reported as null.
            val zone = temporal.e(f6.p_2.a) as b6.k_2?
            if (zone == null || zone is b6.l) null else zone
        }

        11 -> temporal.e(this) as b6.k_2?

        12 -> temporal.e(this) as c6.c?

        13 -> temporal.e(this) as f6.q_2?

        14 -> {
            val zone = temporal.e(f6.p_2.a) as b6.k_2?
            zone ?: temporal.e(f6.p_2.e) as b6.k_2?
        }

        // The field is checked before it is read, so a temporal without it gives null instead of
        // failing.
        15 -> if (temporal.g(f6.a_2.OFFSET_SECONDS)) {
            b6.l.o(
                temporal.h(
                    f6.a_2.OFFSET_SECONDS,
                ),
            )
        } else {
            null
        }

        16 -> if (temporal.g(f6.a_2.EPOCH_DAY)) {
            b6.e.V(
                temporal.j(
                    f6.a_2.EPOCH_DAY,
                ),
            )
        } else {
            null
        }

        else -> if (temporal.g(f6.a_2.NANO_OF_DAY)) b6.g_2.O(temporal.j(f6.a_2.NANO_OF_DAY)) else null
    }

    private fun clearState() {
    }

    private fun releaseState() {
    }

    companion object {
        // Returns the names of the given protocols, leaving out HTTP_1_0.
        @JvmStatic
        fun filterProtocols(protocols: List<Any?>): ArrayList<String> {
            // The cast fails if an element is not a c0_2.
            val filtered = protocols.filter { it as c0_2 !== c0_2.HTTP_1_0 }
            val names = ArrayList<String>(filtered.size)
            for (protocol in filtered) {
                names.add((protocol as c0_2).a)
            }
            return names
        }

        // Writes each protocol name with a one-byte length prefix.
        @JvmStatic
        fun encodeProtocols(protocols: List<Any?>): ByteArray {
            val bytes = Buffer()
            for (protocol in filterProtocols(protocols)) {
                // The prefix is one byte, so each name is expected to be under 256 bytes.
                bytes.writeByte(protocol.length)
                bytes.writeUtf8(protocol)
            }
            return bytes.readByteArray()
        }

        @JvmStatic
        fun getWallpaperPrimaryColor(context: Context): Int {
            val wallpaperManager: WallpaperManager =
                context.getSystemService(Context.WALLPAPER_SERVICE) as WallpaperManager
            // From API 31, theme 90 takes the wallpaper's primary color and every other theme
            // takes the system accent. Below API 27 the result is -1.
            val colorScheme: Int = if (CommonUtils.isSdkAtLeast31()) {
                if (AppSettings.settings.getThemeId() != 90) {
                    ContextCompat.getColor(context, android.R.color.system_accent1_500)
                } else {
                    val colors =
                        WallpaperColorsHelper.getColors(wallpaperManager)
                    colors?.primaryColor?.toArgb() ?: Color.parseColor("#689f38")
                }
            } else if (CommonUtils.isSdkAtLeast27()) {
                val colors =
                    WallpaperColorsHelper.getColors(wallpaperManager)
                colors?.primaryColor?.toArgb() ?: Color.parseColor("#689f38")
            } else {
                -1
            }
            val pref: CalendarPrefs = AppSettings.settings
            // The preference is written only when its value differs from the new color.
            if (pref.getDynamicColor(colorScheme) != colorScheme) {
                pref.setDynamicColor(colorScheme)
            }
            return colorScheme
        }

        // Binary search over the newline-separated entries of bytes for the entry that
        // equals the labels from labelIndex on, joined by dots.
        @JvmStatic
        fun findPublicSuffix(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            var low = 0
            var high = bytes.size
            while (low < high) {
                // Walk back to the newline before the middle entry; if there is none, mid stops at
                // -1 and the entry starts at 0.
                var mid = (low + high) / 2
                // Move back to the newline before the middle entry.
                while (mid > -1 && bytes[mid] != 10.toByte()) {
                    mid--
                }
                val start = mid + 1
                var end = 1
                while (bytes[start + end] != 10.toByte()) {
                    end++
                }
                val entryEnd = start + end
                val entryLength = entryEnd - start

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
                        // Every label from labelIndex on must be non-empty, since its first byte
                        // is read without a size check.
                        byte0 = labels[currentLabel][labelByte].toInt() and 0xff
                    }
                    // Bytes are compared as unsigned values, so the entries must be sorted by
                    // unsigned byte order for the search to work.
                    val byte1 = bytes[start + entryByte].toInt() and 0xff
                    compareResult = byte0 - byte1
                    if (compareResult != 0) {
                        break
                    }
                    entryByte++
                    labelByte++
                    if (entryByte == entryLength) {
                        break
                    }
                    if (labels[currentLabel].size == labelByte) {
                        if (currentLabel == labels.size - 1) {
                            break
                        }
                        currentLabel++
                        expectDot = true
                        // Set to -1 because the next pass consumes the dot and then increments
                        // this to 0, the next label's first byte.
                        labelByte = -1
                    }
                }

                if (compareResult < 0) {
                    high = mid
                } else if (compareResult > 0) {
                    // Resume after this entry's trailing newline.
                    low = entryEnd + 1
                } else {
                    // A zero comparison only means one side ran out. The side with more bytes left
                    // sorts after the other. For labels "co","uk" against entry "co.uk", both
                    // sides have 0 bytes left, so the entry is returned.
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
            return null
        }

        @JvmStatic
        fun isDalvikVm(): Boolean = "Dalvik".equals(System.getProperty("java.vm.name"))
    }
}
