/*
 * Gathers unrelated helpers behind one abstract class: a TemporalAccessor base that builds query,
 * range and get from the subclass's isSupported and getLong, plus static helpers in its companion.
 * The date formatters reuse shared DateFormats instances, setting the time zone on the shared
 * object just before formatting, so the zone stays set for the next caller. The network helpers
 * parse IPv6 text into 16 bytes, print hosts in canonical form, and check OkHttp header names and
 * values before building Headers. Other helpers probe image headers with Glide parsers using mark
 * and reset, and cover blank strings, bitmaps, gzip with Base64, and SHA-1 hex.
 */
package app.util4

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.Base64
import app.util.WidgetUtils
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import org.threeten.bp.temporal.ChronoField
import org.threeten.bp.temporal.TemporalAccessor
import org.threeten.bp.temporal.TemporalField
import org.threeten.bp.temporal.TemporalQueries
import org.threeten.bp.temporal.TemporalQuery
import org.threeten.bp.temporal.UnsupportedTemporalTypeException
import org.threeten.bp.temporal.ValueRange
import util.isChineseLocale
import me.sysavan.base.extension.DateFormats
import okio.Buffer
import crypto.UmidTokenCrypto
import okhttp3.Headers
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.IDN
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.text.DateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.zip.GZIPOutputStream
import kotlin.reflect.KClass

/**
 * Subclasses must supply isSupported and getLong. Every other accessor method here is built on
 * those two, so a field that isSupported rejects also fails in range and get.
 */
abstract class CommonUtils : TemporalAccessor {

    constructor()

    /**
     * The Int argument is ignored, so this constructor builds the same object as the no-argument
     * one.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(marker: Int)

    /**
     * Zone, chronology and precision queries get null, so this accessor reports none of them. Any
     * other query runs its own queryFrom against this object, which calls back into isSupported,
     * get or getLong.
     */
    override fun <R> query(query: TemporalQuery<R>): R? {
        if (query !== TemporalQueries.zoneId() && query !== TemporalQueries.chronology() && query !== TemporalQueries.precision()) {
            return query.queryFrom(this)
        }
        return null
    }

    override fun range(field: TemporalField): ValueRange {
        if (field is ChronoField) {
            // ChronoField fields are answered by their own range only when isSupported allows
            // them. Other field types compute their range against this object.
            if (!isSupported(field)) {
                throw UnsupportedTemporalTypeException("Unsupported field: $field")
            }
            return field.range()
        }
        return field.rangeRefinedBy(this)
    }

    /**
     * range(field) is evaluated first as the receiver, so an unsupported ChronoField throws before
     * getLong runs. checkValidIntValue throws if the range cannot hold int values or the value
     * falls outside it.
     */
    override fun get(field: TemporalField): Int {
        // The raw value from getLong is checked against the field's range before being returned
        // as Int.
        return range(field).checkValidIntValue(getLong(field), field)
    }

    companion object {
        /**
         * Chooses the 24-hour or 12-hour pattern from the device setting at each call. The zone is
         * then set on the shared format, so the last caller's zone remains on it.
         */
        @JvmStatic
        fun formatTimeAdaptive(date: Date, context: Context, timeZone: TimeZone): String {
            val format: DateFormat = if (android.text.format.DateFormat.is24HourFormat(context))
                DateFormats.timeFormat
            else
                DateFormats.time12Format
            format.timeZone = timeZone
            return format.format(date)
        }

        /**
         * The context is not consulted, and the output always follows weekdayFormat whatever the
         * 24-hour setting is.
         */
        @JvmStatic
        fun formatTimeWithZone(date: Date?, context: Context, timeZone: TimeZone?): String {
            DateFormats.weekdayFormat.timeZone = timeZone
            return DateFormats.weekdayFormat.format(date)
        }

        /**
         * Reads the device default zone at call time, so a later change to the default zone
         * affects only later calls.
         */
        @JvmStatic
        fun formatTimeInDefaultZone(date: Date, context: Context): String {
            val defaultTimeZone = TimeZone.getDefault()
            return formatTimeAdaptive(date, context, defaultTimeZone)
        }

        /**
         * A Chinese locale gets year-month-day order and every other locale gets month-day-year,
         * both in the zone given.
         */
        @JvmStatic
        fun formatDateWithLayout(
            date: Date,
            context: Context,
            timeZone: TimeZone
        ): String {
            val format: DateFormat = if (isChineseLocale(context))
                DateFormats.yearMonthDayFormat
            else
                DateFormats.monthDayYearFormat
            format.timeZone = timeZone
            return format.format(date)
        }

        /**
         * Same as formatDateWithLayout, with the device default zone read at call time.
         */
        @JvmStatic
        fun formatDateInDefaultZone(date: Date, context: Context): String {
            val defaultTimeZone = TimeZone.getDefault()
            return formatDateWithLayout(date, context, defaultTimeZone)
        }

        /**
         * Gives year and month only, with the year first for a Chinese locale and the month first
         * otherwise.
         */
        @JvmStatic
        fun formatDateLocalized(
            date: Date,
            context: Context,
            timeZone: TimeZone
        ): String {
            return if (isChineseLocale(context)) {
                DateFormats.yearMonthFormat.timeZone = timeZone
                DateFormats.yearMonthFormat.format(date)
            } else {
                DateFormats.monthYearFormat.timeZone = timeZone
                DateFormats.monthYearFormat.format(date)
            }
        }

        /**
         * Gives month and day only, using monthDayFormat for a Chinese locale and
         * monthDotDayFormat otherwise, each with the zone given.
         */
        @JvmStatic
        fun formatDateOrTime(date: Date?, context: Context, timeZone: TimeZone): String {
            return if (isChineseLocale(context)) {
                DateFormats.monthDayFormat.timeZone = timeZone
                DateFormats.monthDayFormat.format(date)!!
            } else {
                DateFormats.monthDotDayFormat.timeZone = timeZone
                DateFormats.monthDotDayFormat.format(date)!!
            }
        }

        @JvmStatic
        fun getJavaClass(kClass: KClass<*>): Class<*> = kClass.java

        /**
         * A primitive class is mapped by its name to its wrapper class, and any other class is
         * returned unchanged. For example, Int::class.java is the primitive int, so the result is
         * java.lang.Integer.
         */
        @JvmStatic
        fun getBoxedJavaClass(kClass: KClass<*>): Class<*> {
            val clazz = getJavaClass(kClass)
            if (clazz.isPrimitive) {
                return when (clazz.name) {
                    "boolean" -> java.lang.Boolean::class.java
                    "byte" -> java.lang.Byte::class.java
                    "char" -> java.lang.Character::class.java
                    "short" -> java.lang.Short::class.java
                    "int" -> java.lang.Integer::class.java
                    "long" -> java.lang.Long::class.java
                    "float" -> java.lang.Float::class.java
                    "double" -> java.lang.Double::class.java
                    "void" -> Void::class.java
                    else -> clazz
                }
            }
            return clazz
        }

        /**
         * Parses input[beginIndex, endIndex) into 16 bytes and returns null on any malformed text.
         * b is the next byte to write, compress is the byte offset right after "::", and
         * groupOffset is where the last group began so an IPv4 tail can be read again.
         */
        @JvmStatic
        fun parseIpv6Address(
            beginIndex: Int,
            endIndex: Int,
            input: String
        ): InetAddress? {
            var pos = beginIndex
            val address = ByteArray(16)
            var b = 0
            var compress = -1
            var groupOffset = -1

            while (pos < endIndex) {
                // A full 16 bytes with input still left means there are more than eight groups.
                if (b == 16) {
                    return null
                }

                // Read a delimiter.
                if (pos + 2 <= endIndex && input.startsWith("::", pos)) {
                    // Compression "::" delimiter, which is anywhere in the input, including its prefix.
                    if (compress != -1) return null
                    // "::" reserves one zero group at once, and compress marks where the remaining
                    // zeros are inserted later. A second "::" is rejected above.
                    pos += 2
                    b += 2
                    compress = b
                    // A trailing "::" ends the parse here, so no empty group is read after it.
                    if (pos == endIndex) break
                } else {
                    // Single ":" delimiter.
                    if (b != 0) {
                        // At the start (b == 0) no delimiter is expected. After a group there must
                        // be ':' or '.', and anything else returns null.
                        if (input.startsWith(":", pos)) {
                            pos++
                        } else if (input.startsWith(".", pos)) { // Assume IPv4 mapped address, starting at the last group read.
                            val ipv4DigitIndex = b - 2
                            var slot = ipv4DigitIndex
                            var digitPos = groupOffset
                            while (digitPos < endIndex) {
                                if (slot == 16) return null // Too many IPv4 address groups.
                                if (slot != ipv4DigitIndex) {
                                    if (input[digitPos] != '.') return null // Not a legal IPv4 address.
                                    digitPos++
                                }
                                // Decode an IPv4 address digit.
                                var value = 0
                                var compIndex = digitPos
                                while (compIndex < endIndex) {
                                    val c = input[compIndex]
                                    if (c !in '0'..'9') break
                                    // A digit after a leading zero is refused, so "01" fails while
                                    // a lone "0" is accepted.
                                    if (value == 0 && digitPos != compIndex) return null // Reject leading '0'.
                                    value = value * 10 + (c.code - '0'.code)
                                    if (value > 255) return null // Value out of 8-bit range.
                                    compIndex++
                                }
                                if (compIndex - digitPos == 0) return null // No digits.
                                address[slot] = value.toByte()
                                ++slot
                                digitPos = compIndex
                            }
                            // Exactly four parts are required. The net gain over the misread group
                            // is two bytes, and the break means an IPv4 tail must end the input.
                            if (slot != ipv4DigitIndex + 4) return null // Not a legal IPv4 address.
                            b += 2
                            break
                        } else {
                            // We've parsed a number but it's not followed by ':' or '.'
                            return null
                        }
                    }
                }

                // Parse the next IPv6 group, one to four hex digits.
                groupOffset = pos
                var groupValue = 0
                while (pos < endIndex) {
                    // Maps one hex character of either case to 0..15, and anything else to -1,
                    // which ends the group.
                    val hexDigit = input[pos].let { if (it in '0'..'9') it - '0' else if (it in 'a'..'f') it - 'a' + 10 else if (it in 'A'..'F') it - 'A' + 10 else -1 }
                    if (hexDigit == -1) break
                    groupValue = groupValue shl 4
                    pos++

                    // Add the hexDigit to our group value.
                    groupValue += hexDigit
                }
                val groupLength = pos - groupOffset
                // An empty group, such as after a trailing single ':', or a group of more than
                // four digits fails. The length check also stops groupValue from going past 16
                // bits.
                if (groupLength == 0 || groupLength > 4) return null
                // Each group is stored big-endian in two bytes.
                address[b++] = (groupValue ushr 8 and 0xff).toByte()
                address[b++] = (groupValue and 0xff).toByte()
            }

            // Fewer than 16 bytes is valid only with "::". The bytes after compress are moved to
            // the end and the gap is zero-filled. For "1::2", b=6 and compress=4, so bytes 4..5
            // move to 14..15 and 4..13 become zero, giving 1:0:0:0:0:0:0:2.
            if (b != 16) {
                if (compress == -1) return null
                val count = 16 - (b - compress)
                System.arraycopy(address, compress, address, count, b - compress)
                Arrays.fill(address, compress, compress + (16 - b), 0.toByte())
            }
            // For an IPv4-mapped address, InetAddress.getByAddress returns an Inet4Address, which
            // is why callers may see a 4-byte address.
            return InetAddress.getByAddress(address)
        }

        /**
         * Any colon sends the host down the IPv6 path. Other hosts are converted with IDN to
         * lowercase ASCII. The result is null on any parse failure, an empty result, or a
         * forbidden character.
         */
        @JvmStatic
        fun toCanonicalHost(host: String): String? {
            // If the input contains a :, it’s an IPv6 address.
            if (host.contains(":")) {
                // If the input is encased in square braces "[...]", drop 'em.
                val inetAddress = if (host.startsWith("[") && host.endsWith("]")) {
                    parseIpv6Address(1, host.length - 1, host)
                } else {
                    parseIpv6Address(0, host.length, host)
                } ?: return null
                // 16 bytes is a real IPv6 address and is printed compressed. 4 bytes comes from an
                // IPv4-mapped input and is printed as dotted IPv4.
                val byteArray = inetAddress.address
                if (byteArray.size == 16) {
                    // Go through the address looking for the longest run of 0s, measured in bytes over whole
                    // 2-byte groups. Only runs of at least two groups count.
                    var longestRunOffset = -1
                    var longestRunLength = 0
                    run {
                        var i = 0
                        // Each pass measures the zero run starting at i. i then jumps past the
                        // non-zero group that ended the run, so runs never overlap.
                        while (i < byteArray.size) {
                            var currentRunOffset = i
                            var j = i
                            while (j < 16) {
                                if (byteArray[j].toInt() != 0 || byteArray[j + 1].toInt() != 0) break
                                j += 2
                            }
                            val currentRunLength = j - currentRunOffset
                            // A strictly longer run is needed to replace the current best, so the
                            // earlier run wins a tie. A run must span at least 4 bytes, which is
                            // two groups.
                            if (currentRunLength > longestRunLength && currentRunLength >= 4) {
                                longestRunOffset = currentRunOffset
                                longestRunLength = currentRunLength
                            }
                            i = j + 2
                        }
                    }
                    // Emit each 2-byte group in hex, separated by ':'. The longest run of zeroes becomes "::",
                    // the first one winning in case of a tie.
                    val result = Buffer()
                    var j = 0
                    while (j < byteArray.size) {
                        // For 2001:db8:0:0:0:0:0:1 the run is offset 4 and length 10. The loop
                        // writes "2001:db8", then ':' here, then ':1' at j=14, giving
                        // "2001:db8::1". A run at offset 0 gives a leading "::" in the same way.
                        if (j == longestRunOffset) {
                            result.writeByte(':'.code)
                            j += longestRunLength
                            // When the run reaches the end, a second ':' is needed so the output
                            // ends in "::".
                            if (j == 16) result.writeByte(':'.code)
                        } else {
                            if (j > 0) result.writeByte(':'.code)
                            val group =
                                (byteArray[j].toInt() and 0xff shl 8) or
                                        (byteArray[j + 1].toInt() and 0xff)
                            // okio writes the group in lowercase hex with no leading zeros, so
                            // 0x0db8 becomes "db8".
                            result.writeHexadecimalUnsignedLong(group.toLong())
                            j += 2
                        }
                    }
                    return result.readUtf8()
                } else if (byteArray.size == 4) {
                    return inetAddress.hostAddress
                }
                throw AssertionError("Invalid IPv6 address: '$host'")
            }
            try {
                // IDN.toASCII throws IllegalArgumentException for labels it cannot convert, and
                // the catch below turns that into null.
                val result = IDN.toASCII(host).lowercase(Locale.US)
                if (result.isEmpty()) return null
                // Confirm that the IDN ToASCII result doesn't contain any illegal characters.
                for (i in 0 until result.length) {
                    val c = result[i]
                    // Only 0x20..0x7e can pass the range test. The space is still refused because
                    // it is in PROHIBITED_HOST_CHARS.
                    if (c.code <= '\u001f'.code || c.code >= '\u007f'
                        .code || PROHIBITED_HOST_CHARS.indexOf(c) != -1
                    ) {
                        return null
                    }
                }
                return result
            } catch (e: IllegalArgumentException) {
                return null
            }
        }

        private const val PROHIBITED_HOST_CHARS = " #%/:?@[\\]"

        /**
         * Allows tab and printable ASCII 0x20..0x7e, so an empty value passes. The exception gives
         * the character code in hex, its index, the header name and the whole value.
         */
        @JvmStatic
        fun checkHeaderValue(value: String, name: String) {
            for (i in value.indices) {
                val c = value[i]
                if (c != '\t' && (c < ' ' || c > '~')) {
                    throw IllegalArgumentException(
                        String.format(Locale.US,
                            "Unexpected char %#04x at %d in %s value: %s",
                            c.code, i, name, value
                        )
                    )
                }
            }

        }

        /**
         * A name must be non-empty and use only 0x21..0x7e, so spaces and tabs are refused, unlike
         * in values.
         */
        @JvmStatic
        fun checkHeaderName(name: String) {
            if (name.isEmpty()) throw IllegalArgumentException("name is empty")
            for (i in name.indices) {
                val c = name[i]
                if (c < '!' || c > '~') {
                    throw IllegalArgumentException(
                        String.format(Locale.US,
                            "Unexpected char %#04x at %d in header name: %s",
                            c.code, i, name
                        )
                    )
                }
            }
        }

        /**
         * Requires an even count of name, value, name, value. Java callers can still pass null
         * elements, which the loop below rejects.
         */
        @JvmStatic
        fun headersOf(vararg namesAndValues: String): Headers {
            if (namesAndValues.size % 2 != 0) throw IllegalArgumentException("Expected alternating header names and values")

            // Make a defensive copy and clean it up.
            val namesAndValues = namesAndValues.clone() as Array<String?>
            for (i in namesAndValues.indices) {
                if (namesAndValues[i] == null) throw IllegalArgumentException("Headers cannot be null")
                namesAndValues[i] = namesAndValues[i]!!.trim()
            }

            // Check for malformed headers.
            var i = 0
            while (i < namesAndValues.size) {
                val name = namesAndValues[i]
                val value = namesAndValues[i + 1]
                checkHeaderName(name!!)
                checkHeaderValue(value!!, name)
                i += 2
            }
            // The earlier null check guarantees requireNoNulls succeeds here.
            return Headers.headersOf(*namesAndValues.requireNoNulls())
        }

        @JvmStatic
        fun <T> toSingletonList(value: T): MutableList<T> = mutableListOf(value)

        /**
         * Returns -1 for a null stream or when no parser finds an orientation. Parsers are tried
         * in list order, so earlier parsers take priority.
         */
        @JvmStatic
        fun getOrientation(
            byteArrayPool: ArrayPool,
            `is`: InputStream?, parsers: ArrayList<ImageHeaderParser>
        ): Int {
            if (`is` == null) return -1
            var `is`: InputStream? = `is`
            if (!`is`!!.markSupported()) {
                // Wrapping gives mark support, so every parser starts reading from the same
                // position.
                `is` = RecyclableBufferedInputStream(`is`, byteArrayPool)
            }
            // The mark limit bounds how far a parser may read and still be reset to the start.
            `is`!!.mark(5242880)
            for (i in parsers.indices) {
                val path = parsers[i]
                var orientation = -1
                try {
                    orientation = path.getOrientation(`is`, byteArrayPool)
                } finally {
                    // The reset runs even when a parser throws. The exception still propagates and
                    // ends the search.
                    `is`!!.reset()
                }
                if (orientation != -1) {
                    return orientation
                }
            }
            return -1
        }

        /**
         * Works like getOrientation: the first parser that reports a type other than UNKNOWN wins,
         * and a null stream or no match gives UNKNOWN.
         */
        @JvmStatic
        fun getImageType(
            byteArrayPool: ArrayPool,
            `is`: InputStream?,
            parsers: ArrayList<ImageHeaderParser>
        ): ImageType {
            if (`is` == null) return ImageType.UNKNOWN
            var `is`: InputStream? = `is`
            if (!`is`!!.markSupported()) {
                `is` = RecyclableBufferedInputStream(`is`, byteArrayPool)
            }
            `is`!!.mark(5242880)
            for (i in parsers.indices) {
                val path = parsers[i]
                var type: ImageType = ImageType.UNKNOWN
                type = try {
                    path.getType(`is`)
                } finally {
                    `is`!!.reset()
                }
                if (type != ImageType.UNKNOWN) {
                    return type
                }
            }
            return ImageType.UNKNOWN
        }


        @JvmStatic
        fun isNotBlank(str: String?): Boolean = !isBlank(str)

        /**
         * Null, empty and all-whitespace strings count as blank by Character.isWhitespace, so "
         * \t" is blank.
         */
        @JvmStatic
        fun isBlank(str: String?): Boolean {
            if (str == null) return true
            val length = str.length
            if (length == 0) return true
            for (i in 0 until length) {
                if (!Character.isWhitespace(str.get(i))) return false
            }
            return true
        }

        /**
         * Returns the baseline that puts the midpoint between the ascent and descent lines at y.
         * With ascent -20 and descent 5, the result is y - 2.5 + 10 = y + 7.5.
         */
        @JvmStatic
        fun getTextCenterY(paint: Paint, y: Float): Float = y - paint.descent() / 2 - paint.ascent() / 2

        /**
         * Two nulls are equal, and null against a non-null string is not.
         */
        @JvmStatic
        fun isEqualNullSafe(str1: String?, str2: String?): Boolean {
            if (str1 == null) {
                return str2 == null
            }
            return str1 == str2
        }

        /**
         * A null map, a missing key and a null value all give "".
         */
        @JvmStatic
        fun getOrEmpty(key: String, map: Map<String?, String?>?): String {
            var result = ""
            if (map != null && map[key] != null) {
                result = map[key]!!
            }
            return result
        }

        @JvmStatic
        @Synchronized
        fun saveUmidToken(context: Context?, key: String) {
            if (isBlank("xxxwww_v2") || isBlank("umidtk")) return
            try {
                if (context == null) return
                WidgetUtils.saveStrings(
                    context, "xxxwww_v2", hashMapOf(
                        "umidtk" to UmidTokenCrypto.encrypt(UmidTokenCrypto.key, key)
                    )
                )
            } catch (ignored: Throwable) {
            }
        }

        /**
         * Throwable.addSuppressed throws IllegalArgumentException when an exception would suppress
         * itself, so that case returns first.
         */
        @JvmStatic
        fun addSuppressedSafely(thrown: Throwable, suppressed: Throwable) {
            if (thrown === suppressed) return

            val sdkInt: Int? = android.os.Build.VERSION.SDK_INT
            // Below API 19 the method is looked up by reflection, and nothing happens if the
            // lookup fails.
            if (sdkInt != null && sdkInt < 19) {
                // we are running with an old SDK version
                val addSuppressed = runCatching {
                    Throwable::class.java.getMethod("addSuppressed", Throwable::class.java)
                }.getOrNull()
                if (addSuppressed != null) {
                    addSuppressed.invoke(thrown, suppressed)
                }
            } else {
                // we are running with a new version and can use the new thing
                thrown.addSuppressed(suppressed)
            }
        }

        /**
         * Draws an anti-aliased filled circle of diameter size, centred on a transparent ARGB_8888
         * square. Bitmap.createBitmap throws if size is not positive.
         */
        @JvmStatic
        fun createCircleBitmap(size: Int, color: Int): Bitmap {
            val result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                this.color = color
            }
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
            return result
        }

        /**
         * Output is a 4-byte little-endian count of message.length in UTF-16 chars, then the gzip
         * of the UTF-8 bytes, all in URL-safe Base64. For "hi" the prefix is 02 00 00 00. A null
         * message or any failure returns "".
         */
        @JvmStatic
        fun gzipBase64(message: String?): String {
            try {
                val sizeByte = ByteBuffer.allocate(4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(message!!.length)
                    .array()

                // The length is only the starting capacity, and the stream grows as needed.
                val byteArrayOutputStream = ByteArrayOutputStream(message.length)
                val gzip: OutputStream = GZIPOutputStream(byteArrayOutputStream)
                gzip.write(message.toByteArray(charset("UTF-8")))
                // Closing the gzip stream writes its trailer, so it must come before the bytes are
                // read.
                gzip.close()
                byteArrayOutputStream.close()

                val combinedBytes =
                    ByteArray(sizeByte.size + byteArrayOutputStream.toByteArray().size)
                System.arraycopy(sizeByte, 0, combinedBytes, 0, sizeByte.size)
                System.arraycopy(
                    byteArrayOutputStream.toByteArray(),
                    0,
                    combinedBytes,
                    sizeByte.size,
                    byteArrayOutputStream.toByteArray().size
                )

                // Without NO_WRAP or NO_PADDING, the Android encoder keeps its default line breaks
                // and '=' padding.
                return Base64.encodeToString(combinedBytes, Base64.URL_SAFE)

            } catch (e: Exception) {
                return ""
            }
        }

        /**
         * Null or blank input gives null. Otherwise the result is 40 lowercase hex characters from
         * the SHA-1 of the UTF-8 bytes.
         */
        @JvmStatic
        fun sha1Hex(input: String?): String? {
            try {
                if (input == null || isBlank(input)) return null

                val digest = MessageDigest.getInstance("SHA-1")
                val hash = digest.digest(input.toByteArray(charset("UTF-8")))

                val hexString = StringBuilder()
                for (b in hash) {
                    // For a Byte argument, %02x formats the unsigned value, so -1 becomes "ff"
                    // rather than a sign.
                    val hex = String.format("%02x", b)
                    hexString.append(hex)
                }
                return hexString.toString()
            } catch (e: Exception) {
                return null
            }
        }
    }
}

// The extension forms of the CommonUtils formatters that callers write as date.x(..).
fun Date.formatDateOrTime(context: Context, timeZone: TimeZone): String =
    CommonUtils.formatDateOrTime(this, context, timeZone)

/**
 * Uses the Chinese-locale order check of the static form and the zone given.
 */
fun Date.formatDateWithLayout(context: Context, timeZone: TimeZone): String =
    CommonUtils.formatDateWithLayout(this, context, timeZone)

/**
 * Reads the device default zone at each call, like the static form.
 */
fun Date.formatTimeInDefaultZone(context: Context): String =
    CommonUtils.formatTimeInDefaultZone(this, context)
