/*
 * Collects facts about the device and its surroundings and returns most of them as strings, with a
 * fixed fallback instead of an exception. These include network type, Wi-Fi MAC and BSSID, IPv4
 * address, free storage, audio volumes, battery, lock screen state, the first CPU info line and
 * boot time. Alongside are logging wrappers that write through a RequestContext's logger, a
 * matching DESede CBC encrypt and decrypt pair, a Retrofit result unwrapper, a calendar-permission
 * flow and three character scanners for bracketed labels and link destinations. The DeviceInfo
 * object only forwards to these top-level functions so Java callers get static methods. The two
 * @Synchronized functions share one lock, and monthsBetween overwrites the date held by the shared
 * BaseLoader.calendar.
 */
package app.device

import android.app.KeyguardManager
import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import app.network.ApiException
import app.calendar.CalendarPermissionCallable
import app.calendar.DateConstants
import app.util3.AlipayClient
import app.util4.ColorUtils2
import app.widget.StringUtils2
import calendar.AppSettings.CountdownStore
import calendar.data.CalendarPermissions
import calendar.loader.BaseLoader
import codec.StringDecoder
import request.RequestContext
import app.recurrence.ErrorLogger
import me.sysavan.base.common.PermissionFragment
import me.sysavan.calendar.data.ResultModel
import okio.ByteString.Companion.encode
import org.json.JSONObject
import retrofit2.Call
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.Reader
import java.net.Inet4Address
import java.net.NetworkInterface
import java.nio.charset.Charset
import java.util.Arrays
import java.util.Collections
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The members that callers reach as DeviceInfo.x.
 */
object DeviceInfo {
    /**
     * The unchecked cast lets Java pass any Comparable pair; if the two values are not mutually
     * comparable, compareTo may throw at run time.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun compareNullable(first: Comparable<*>?, second: Comparable<*>?): Int = app.device.compareNullable(first as Comparable<Any>?, second as Comparable<Any>?)

    @JvmStatic fun generateShortId(): String = app.device.generateShortId()

    /**
     * Blocks the calling thread, since the call is run synchronously through Call.execute.
     */
    @JvmStatic fun <T> executeAndUnwrap(call: Call<ResultModel<T>>): T? = call.executeAndUnwrap()

    /**
     * The callback may run at once or only after the permission flow; see the
     * requestCalendarPermissionAndRun extension for the three paths.
     */
    @JvmStatic fun requestCalendarPermissionAndRun(fragment: PermissionFragment<*, *>, message: String?, callback: () -> Any?) = fragment.requestCalendarPermissionAndRun(message, callback)

    @JvmStatic fun monthsBetween(dateInt: Int): Int = app.device.monthsBetween(dateInt)

    /**
     * Same as logException, so the throwable reaches the logger only as stack trace text.
     */
    @JvmStatic fun reportError(clickListener: RequestContext?, tag: String?, message: String?, throwable: Throwable) = logException(clickListener, tag, message, throwable)

    @JvmStatic fun logEvent(clickListener: RequestContext?, eventName: String?, additionalMessage: String?, extra: String?) = app.device.logEvent(clickListener, eventName, additionalMessage, extra)

    /**
     * Returns null rather than throwing on any cipher failure, as decryptDesede does.
     */
    @JvmStatic fun encryptDesede(key: String, data: ByteArray, ivSeed: String?): ByteArray? = app.device.encryptDesede(key, data, ivSeed)

    @JvmStatic fun decryptDesede(key: String, data: ByteArray, ivSeed: String?): ByteArray? = app.device.decryptDesede(key, data, ivSeed)
}

// Index of the unescaped ']' closing a bracketed label, or -1 if another '[' opens first.
fun findCharClassEnd(sequence: CharSequence, start: Int): Int {
    // Example: for "ab]c" from 0 this returns 2, and for "a[b]" it returns -1. With neither ']'
    // nor '[' it returns sequence.length, not -1.
    var i = start
    while (i < sequence.length) {
        when (sequence[i]) {
            '\\' -> {
                // A backslash consumes the next character only when isEscapable accepts it, so an
                // escaped ']' or '[' is stepped over instead of ending the scan.
                if (ColorUtils2.isEscapable(sequence, i + 1)) {
                    i++
                }
            }
            ']' -> return i
            '[' -> return -1
        }
        i++
    }
    return sequence.length
}

// Index of the first unescaped target character; -1 if '(' opens before the closing ')'.
fun indexOfUnescaped(sequence: CharSequence, start: Int, target: Char): Int {
    // An accepted escape is skipped by jumping two positions at once. Reaching the end without a
    // match returns sequence.length.
    var i = start
    while (i < sequence.length) {
        val ch = sequence[i]
        if (ch == '\\') {
            if (ColorUtils2.isEscapable(sequence, i + 1)) {
                i += 2
                continue
            }
        }
        if (ch == target) {
            return i
        }
        // An opening parenthesis aborts only when the target is ')', so searches for other
        // characters ignore nesting.
        if (target == ')' && ch == '(') {
            return -1
        }
        i++
    }
    return sequence.length
}

/**
 * Returns "" when the permission is missing, "WIFI" for type 1 and a generation label for mobile
 * type 0. It returns null when there is no active network, the type is neither of these, or any
 * call throws.
 */
fun getNetworkType(context: Context): String? {
    if (isPermissionDenied(context, "android.permission.ACCESS_NETWORK_STATE")) {
        return ""
    }
    return try {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.getActiveNetworkInfo()
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getType() == 1) {
                return "WIFI"
            }
            if (activeNetworkInfo.getType() == 0) {
                val subtype = activeNetworkInfo.getSubtype()
                when(subtype) {
                    // Example: subtype 2 returns "2G" and 13 returns "4G"; a mobile subtype not
                    // listed, such as 20, falls through to "UNKNOW".
                    1, 2, 7, 4, 11 -> {
                        return "2G"
                    }
                    3, 5, 6, 8, 9, 10, 12, 14, 15 -> {
                        return "3G"
                    }
                    13 -> {
                        return "4G"
                    }
                }
                return "UNKNOW"
            }
        }
        null
    } catch (throwable: Throwable) {
        null
    }
}

/**
 * Looks only for the interface named wlan0, case-insensitively. It returns "02:00:00:00:00:00"
 * when that interface is absent, has no hardware address, or anything throws.
 */
fun getWifiMacAddress(): String {
    return try {
        val collections = Collections.list(NetworkInterface.getNetworkInterfaces())
        var networkInterface: NetworkInterface? = null
        if (collections != null) {
            val iterator = collections.iterator()
            while (true) {
                if (!iterator.hasNext()) {
                    break
                }
                val networkInterface2 = iterator.next()
                if (networkInterface2 != null && networkInterface2.name != null && networkInterface2.name.equals("wlan0", ignoreCase = true)) {
                    networkInterface = networkInterface2
                    break
                }
            }
        }
        if (networkInterface == null) {
            return "02:00:00:00:00:00"
        }
        val hardwareAddress = networkInterface!!.getHardwareAddress() ?: return "02:00:00:00:00:00"
        val buffer = StringBuilder()
        var i = 0
        val hardwareAddressSize = hardwareAddress.size
        while (i < hardwareAddressSize) {
            val value = hardwareAddress[i]
            // Masking with 255 maps a negative byte into 0 to 255, so byte -1 prints as "FF".
            // Bytes {0x0A, -1} build "0A:FF:" before the trailing colon is removed.
            buffer.append(String.format("%02X:", Integer.valueOf(value.toInt() and 255)))
            i++
        }
        // An empty hardware address leaves the buffer empty, so the result is "" rather than the
        // fallback.
        if (buffer.length > 0) {
            buffer.deleteCharAt(buffer.length - 1)
        }
        return buffer.toString()
    } catch (throwable: Throwable) {
        return "02:00:00:00:00:00"
    }
}

/**
 * Scans interfaces in enumeration order and returns the first non-loopback IPv4 address found.
 * IPv6 and loopback addresses are skipped, and "" comes back when none exists or enumeration
 * throws.
 */
fun getIpAddress(): String {
    return try {
        val interfaces = NetworkInterface.getNetworkInterfaces()
        while (true) {
            if (!interfaces.hasMoreElements()) {
                break
            }
            val inetAddresses = interfaces.nextElement().getInetAddresses()
            val stringBuilder = StringBuilder()
            while (true) {
                if (inetAddresses.hasMoreElements()) {
                    val nextElement = inetAddresses.nextElement()
                    if (!nextElement.isLoopbackAddress() && nextElement is Inet4Address) {
                        stringBuilder.append(nextElement.getHostAddress().toString())
                        // Stops at the first match on this interface; the non-empty builder then
                        // ends the outer loop as well.
                        break
                    }
                } else {
                    break
                }
            }
            if (stringBuilder.length > 0) {
                return stringBuilder.toString()
            }
        }
        return ""
    } catch (throwable: Throwable) {
        return ""
    }
}

/**
 * Synchronized on the class of this file's top-level functions, so it serializes with
 * logEventWithContext. The event id goes through the logger's mapKey before the record is added,
 * and any failure goes to ErrorLogger instead of the caller.
 */
@Synchronized
fun recordEvent(context: Context?, eventId: String?, eventName: String?, listener: RequestContext?) {
    if (context == null) return
    if (listener == null) return
    try {
        CalendarHelper.addRecord(context, listener.logger.mapKey(eventId), eventName)
    } catch (throwable: Throwable) {
        ErrorLogger.log(throwable)
    }
}

fun logBizEvent(message: String?, clickListener: RequestContext?) {
    // This and each logging helper below return without logging when the RequestContext is null.
    if (clickListener == null) return
    val logger = clickListener.logger
    logger.logInfo("biz", message)
}

fun logEvent(clickListener: RequestContext?, eventName: String?, additionalMessage: String?, extra: String?) {
    if (clickListener == null) return
    val logger = clickListener.logger
    logger.logError(eventName, additionalMessage, extra)
}

fun logException(clickListener: RequestContext?, tag: String?, message: String?, throwable: Throwable) {
    if (clickListener == null) return
    val logger = clickListener.logger
    // The throwable is passed to the logger as the text from EventLogger.toStackTrace, in the
    // third argument.
    logger.logError(tag, message, EventLogger.toStackTrace(throwable))
}

fun logExceptionWithMessage(clickListener: RequestContext?, tag: String?, throwable: Throwable, eventName: String?) {
    if (clickListener == null) return
    val logger = clickListener.logger
    val stackTrace = EventLogger.toStackTrace(throwable)
    // Example: eventName "sync" and a trace "E..." give "sync: E..."; a null eventName prints as
    // "null".
    val format = String.format("%s: %s", eventName, stackTrace)
    // Unlike logException, the fixed "biz" goes first and the tag second.
    logger.logError("biz", tag, format)
}

fun isPermissionDenied(context: Context, permission: String): Boolean {
    val packageManager = context.getPackageManager()
    val checkPermission = packageManager.checkPermission(permission, context.getPackageName())
    // A check result of 0 means granted, so every other result counts as denied.
    return if (checkPermission != 0) true else false
}

fun encryptDesede(key: String, data: ByteArray, ivSeed: String?): ByteArray? {
    return try {
        val algorithm = "DESede"
        val transformation = "DESede/CBC/PKCS5Padding"
        // A key whose bytes do not suit DESede fails at init, and the catch turns that into null.
        val keySpec = SecretKeySpec(key.toByteArray(), algorithm)
        val instance = Cipher.getInstance(transformation)
        // The IV is derived by generateIv from the cipher and ivSeed, and decryptDesede derives it
        // the same way. Data therefore decrypts only with the same key and ivSeed used to encrypt
        // it.
        val ivParameterSpec = IvParameterSpec(AlipayClient.generateIv(instance, ivSeed))
        // Mode 1 is Cipher.ENCRYPT_MODE; decryptDesede uses 2, DECRYPT_MODE.
        instance.init(1, keySpec, ivParameterSpec)
        instance.doFinal(data)
    } catch (exception: Exception) {
        null
    }
}

fun getAvailableStorage(): String {
    return try {
        // Reports free space on the data partition in bytes, as a decimal string, or "0" on
        // failure.
        val statFs = StatFs(Environment.getDataDirectory().getPath())
        val blockSize = statFs.getBlockSize().toLong()
        val availableBlocks = statFs.getAvailableBlocks().toLong()
        // Both factors are widened to Long before multiplying, so the product cannot overflow Int.
        // Example: 1000 blocks of 4096 bytes give "4096000".
        return java.lang.String.valueOf(availableBlocks * blockSize)
    } catch (throwable: Throwable) {
        return "0"
    }
}

/**
 * Shares one lock with recordEvent, but failures from WidgetUtils.updateByKey are not caught here
 * and reach the caller.
 */
@Synchronized
fun logEventWithContext(context: Context?, id: String?, value: String?, listener: RequestContext?) {
    if (context == null) {
        return
    }
    if (listener == null) {
        return
    }
    WidgetUtils.updateByKey(context, listener.logger, id, value)
}

fun logPair(logListener: RequestContext?, tag: String?, first: String?, second: String?) {
    if (logListener == null)
        return
    val logger = logListener.logger
    val stringBuilder = StringBuilder()
    stringBuilder.append(first)
    stringBuilder.append("|")
    // StringBuilder writes a null String as "null", so first "a" and second null log "a|null".
    stringBuilder.append(second)
    logger.logInfo(tag,stringBuilder.toString())
}

fun decryptDesede(key: String, data: ByteArray, ivSeed: String?): ByteArray? {
    return try {
        val algorithm = "DESede"
        val transformation = "DESede/CBC/PKCS5Padding"
        val keySpec = SecretKeySpec(key.toByteArray(), algorithm)
        val instance = Cipher.getInstance(transformation)
        val ivParameterSpec = IvParameterSpec(AlipayClient.generateIv(instance, ivSeed))
        // A wrong key, IV or padding yields null rather than an exception, since every Exception
        // is caught.
        instance.init(2, keySpec, ivParameterSpec)
        instance.doFinal(data)
    } catch (exception: Exception) {
        null
    }
}

fun buildBasicAuthHeader(username: String, password: String, charset: Charset): String {
    // Example: username "u" and password "p" give "u:p", which encodes to "dTpw", so the header is
    // "Basic dTpw".
    val credentials = "$username:$password"
    val builder = StringBuilder()
    builder.append("Basic ")
    builder.append(credentials.encode(charset).base64())
    return builder.toString()
}

fun getExternalAvailableStorage(): String {
    return try {
        // Any storage state other than "mounted" returns "0" without reading the directory.
        if ("mounted" == Environment.getExternalStorageState()) {
            // The storage directory getter is looked up by reflection.
            val execute = Environment::class.java.getMethod(String(StringDecoder.decode("Z2V0RXh0ZXJuYWxTdG9yYWdlRGlyZWN0b3J5"))).invoke(null as Any?, *arrayOfNulls(0))
            // The reflective result must be a File. Any other value, or null, throws at the cast
            // and ends in the catch with "0".
            val statFs = StatFs((execute as File).getPath())
            val blockSize = statFs.getBlockSize().toLong()
            val availableBlocks = statFs.getAvailableBlocks().toLong()
            return java.lang.String.valueOf(availableBlocks * blockSize)
        }
        "0"
    } catch (throwable: Throwable) {
        return "0"
    }
}

fun compareNullable(first: Comparable<Any>?, second: Comparable<Any>?): Int {
    // The identity check also covers both being null, which gives 0. A null first sorts before any
    // non-null second, and a null second after any non-null first.
    if (first === second) {
        return 0
    }
    if (first == null) {
        return -1
    }
    return if (second == null) {
        1
    } else {
        first.compareTo(second)
    }
}

/**
 * Returns a JSON string of ringer state and five stream volumes, with every value stored as a
 * string; ringermode is "1" only when getRingerMode() returns 0.
 */
fun getVolumeInfo(context: Context): String {
    val json = JSONObject()
    return try {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val isSlient = if (audioManager.getRingerMode() == 0) 1 else 0
        try {
            // All five volumes are read before any put, so a failing read returns "{}" rather than
            // a partial object.
            val streamVolume = audioManager.getStreamVolume(0)
            val streamVolume2 = audioManager.getStreamVolume(1)
            val streamVolume3 = audioManager.getStreamVolume(2)
            val streamVolume4 = audioManager.getStreamVolume(3)
            val streamVolume5 = audioManager.getStreamVolume(4)

            json.put("ringermode", isSlient.toString())
            json.put("call", streamVolume.toString())
            json.put("system", streamVolume2.toString())
            json.put("ring", streamVolume3.toString())
            json.put("music", streamVolume4.toString())
            json.put("alarm", streamVolume5.toString())

            return json.toString()
        } catch (throwable: Throwable) {
            return json.toString()
        }
    } catch (throwable: Throwable) {
        return json.toString()
    }
}

fun <T> Call<ResultModel<T>>.executeAndUnwrap(): T? {
    val call: Call<ResultModel<T>> = this
    // A null body, which Retrofit gives for an unsuccessful HTTP response, returns null instead of
    // throwing.
    val resultData = call.execute().body()
    if (resultData == null) {
        return null
    }
    if (resultData.resultCode != 200) {
        // Any resultCode other than 200 throws ApiException carrying errorCode, or errorMessage
        // when errorCode is null.
        throw ApiException(resultData.errorCode ?: resultData.errorMessage)
    }
    return resultData.data
}

// Reads the value of the first line of /proc/cpuinfo.
fun getCpuModel(): String {
    // Both readers are closed in finally, each in its own try, so a failure closing one still lets
    // the other close.
    var fileReader: Reader? = null
    var bufferedReader: BufferedReader? = null
    try {
        fileReader = FileReader("/proc/cpuinfo")
        bufferedReader = BufferedReader(fileReader)
        // The regex splits at the first colon followed by whitespace, into at most two parts, so
        // "key: a: b" yields "a: b". A line without such a colon, or a null first line, ends in
        // "".
        val split = bufferedReader.readLine().split(Regex(":\\s+"), 2)
        if (split.size > 1) {
            return split[1]
        }
    } catch (throwable: Throwable) {
    } finally {
        try {
            fileReader?.close()
        } catch (throwable: Throwable) {
        }
        try {
            bufferedReader?.close()
        } catch (throwable: Throwable) {
        }
    }
    return ""
}

// Number of months from the minimum supported date to the given date.
fun monthsBetween(dateInt: Int): Int {
    // The calendar object is shared, so this call overwrites its date as a side effect.
    val monthCalendar = BaseLoader.calendar
    CalendarHelper.setDateInt(monthCalendar, dateInt)
    // Months are counted as year*12 + month, using Calendar fields 1 and 2. Example: a March date
    // in year Y+2 against a January minimum in year Y gives 2*12+2 = 26.
    val tt = monthCalendar.get(1) * 12 + monthCalendar.get(2)
    val minDateCalendar = DateConstants.minDateCalendar
    // minDateCalendar must be non-null, or the !! throws.
    return tt - (CalendarHelper.getYear(minDateCalendar) * 12 + minDateCalendar!!.get(2))
}

// Boot time in milliseconds, truncated to whole seconds.
fun getBootTime(): String {
    return try {
        // Wall-clock time minus time since boot, so changing the system clock shifts the result.
        val currentTimeMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        // Subtracting the remainder drops the milliseconds: 123456 becomes "123000".
        val h = "" + (currentTimeMillis - currentTimeMillis % 1000L)
        return h
    } catch (throwable: Throwable) {
        ""
    }
}

fun generateShortId(): String {
    // A UUID string has 36 characters; removing its 4 hyphens leaves 32 hex digits, of which the
    // first 10 are returned.
    return StringUtils2.replace(UUID.randomUUID().toString(), "-", "").substring(0, 10)
}

fun getWifiBssid(context: Context): String {
    // Returns "" when the permission is missing, Wi-Fi is off, the BSSID is null, or any call
    // throws.
    if (isPermissionDenied(context, "android.permission.ACCESS_WIFI_STATE")) {
        return ""
    }
    var result: String? = ""
    return try {
        val wifiManager = context.getSystemService("wifi") as WifiManager
        if (wifiManager.isWifiEnabled()) {
            val connectionInfo = wifiManager.connectionInfo
            result = connectionInfo.bssid
        }
        result ?: ""
    } catch (throwable: Throwable) {
        ""
    }
}

fun isMutatingMethod(method: String): Boolean {
    // The comparison is case-sensitive, so lower-case "get" or "head" also returns true; only
    // exact "GET" and "HEAD" return false.
    return !method.equals("GET") && !method.equals("HEAD")
}

// "0:0" without a secure lock screen, else "1:" with the latest modification time of the lock key files.
fun getLockScreenInfo(context: Context): String {
    try {
        // Without a secure keyguard, the key files are not examined at all.
        val isKeyguardSecure = (context.getSystemService("keyguard") as KeyguardManager).isKeyguardSecure()
        if (!isKeyguardSecure) {
            return "0:0"
        }
        val keyFiles = listOf<String>("/data/system/password.key", "/data/system/gesture.key", "/data/system/gatekeeper.password.key", "/data/system/gatekeeper.gesture.key", "/data/system/gatekeeper.pattern.key")
        var latest = 0L
        for (path in keyFiles) {
            val lastModified = try {
                // File.lastModified returns 0 for a missing or unreadable file, so with none
                // present the result is "1:0".
                File(path).lastModified()
            } catch (throwable: Throwable) {
                -1L
            }
            // Only the largest timestamp is kept; a -1 from a throwing lookup never beats the
            // starting 0.
            latest = kotlin.comparisons.maxOf(lastModified, latest)
        }
        val sb = StringBuilder()
        sb.append("1:")
        sb.append(latest)
        return sb.toString()
    } catch (throwable: Throwable) {
    }
    return ""
}

fun PermissionFragment<*, *>.requestCalendarPermissionAndRun(message: String?, callback: () -> Any?) {
    // There are three paths. If the stored flag is set and the permissions are held, the callback
    // runs at once. If the flag is set but permissions are missing, they are requested with no
    // message and request code 111. If the flag is unset, they are requested with the message,
    // code 1, and the callback wrapped in CalendarPermissionCallable.
    if (CountdownStore.calendarPermissionGranted) {
        // Each call passes a fresh copy of PERMISSIONS, so the receiver cannot alter the shared
        // array.
        val hasPermissions = ColorUtils2.hasPermissions(requireContext(), Arrays.copyOf(CalendarPermissions.PERMISSIONS, CalendarPermissions.PERMISSIONS.size))
        if (!hasPermissions) {
            doActionOrRequestPermission(null, 111, Arrays.copyOf(CalendarPermissions.PERMISSIONS, CalendarPermissions.PERMISSIONS.size), callback)
        } else {
            callback.invoke()
        }
    } else {
        doActionOrRequestPermission(message, 1, Arrays.copyOf(CalendarPermissions.PERMISSIONS, CalendarPermissions.PERMISSIONS.size), CalendarPermissionCallable(callback, 0))
    }
}

// "1:level" while charging or full, else "0:level".
fun getBatteryInfo(context: Context): String {
    return try {
        // Registering a null receiver only returns the current sticky battery intent. A null
        // result throws at the !! and ends as "".
        val registerReceiver = context.registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))
        // Missing extras read as -1, so a missing level gives "0:-1" when not charging. Status 2
        // or 5 with level 80 gives "1:80".
        val intExtra = registerReceiver!!.getIntExtra("level", -1)
        val intExtra2 = registerReceiver.getIntExtra("status", -1)
        val isSlient = if (intExtra2 == 2 || intExtra2 == 5) 1 else 0
        val sb = StringBuilder()
        sb.append(if (isSlient != 0) "1" else "0")
        sb.append(":")
        sb.append(intExtra)
        sb.toString()
    } catch (throwable: Throwable) {
        ""
    }
}

// End of a link destination: either "<...>" or a run without spaces and with balanced parentheses.
fun findTokenEnd(charSequence: CharSequence?, start: Int): Int {
    // Returns the index just past the destination, or -1 when there is none.
    var index = start
    if (index >= charSequence!!.length) {
        return -1
    }
    // The angle-bracket form ends just after '>'. A newline or a second '<' before it, or reaching
    // the end, returns -1. Example: "<a b>x" from 0 returns 5.
    if (charSequence!![index] == '<') {
        var i = index + 1
        while (i < charSequence!!.length) {
            val charAt = charSequence!![i]
            when (charAt) {
                '\n', '<' -> return -1
                '>' -> return i + 1
                '\\' -> {
                    if (ColorUtils2.isEscapable(charSequence, i + 1)) {
                        i++
                    }
                }
            }
            i++
        }
        return -1
    }
    var depth = 0
    while (index < charSequence!!.length) {
        // A space, NUL or ISO control character ends the run, and -1 is returned if it is the
        // first character. Example: "a(b)c d" from 0 returns 5.
        val charAt2 = charSequence!![index]
        when (charAt2) {
            '\u0000', ' ' -> return if (index == start) -1 else index
            '(' -> {
                // More than 32 nested open parentheses gives -1.
                depth++
                if (depth > 32) {
                    return -1
                }
            }
            ')' -> {
                // An unmatched ')' ends the destination before it, so "ab)c" from 0 returns 2.
                if (depth == 0) {
                    return index
                }
                depth--
            }
            '\\' -> {
                if (ColorUtils2.isEscapable(charSequence, index + 1)) {
                    index++
                }
            }
            else -> {
                if (Character.isISOControl(charAt2)) {
                    return if (index == start) -1 else index
                }
            }
        }
        index++
    }
    // Reaching the end returns the length, even with parentheses still open.
    return charSequence!!.length
}
