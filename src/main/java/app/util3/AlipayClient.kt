/*
 * Builds, encrypts and sends payment-gateway requests in one of several wire formats chosen by
 * `type`; the companion object also holds unrelated helpers for calendar text, cookie-style date
 * parsing, zip handling and home-screen widgets. For the encrypted formats, send hands the data to
 * sendEncryptedRequest. That method builds a JSON envelope, encrypts a fresh random session key
 * with the RSA key in the shared companion field publicKey, and encrypts the (usually gzipped)
 * body with that session key. It writes the three parts into one frame, posts it with headers from
 * buildHeaders, then splits the reply and decrypts it with the same session key. A public key
 * found in the reply is handed to AlipaySdkHelper.updatePublicKey, and the request is sent once
 * more.
 */
package app.util3

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RemoteViews
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.children
import calendar.AppSettings
import calendar.CalendarNotifications
import codec.Base64Helper
import app.util4.ColorUtils2
import app.util4.CommonUtils
import core.AppHolder
import app.device.CalendarHelper
import app.device.DeviceInfo
import app.device.WidgetUtils
import app.util2.HttpRequest
import app.log.ErrorReporter
import app.recurrence.ErrorLogger
import me.sysavan.calendar.R
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.data.DutyShiftInfo
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.EventBuilder
import me.sysavan.calendar.data.ListEventModel
import me.sysavan.calendar.data.RecurringEvent
import me.sysavan.calendar.data.Reminder
import me.sysavan.calendar.data.WidgetSimpleConfig
import me.sysavan.calendar.ui.common.ActionActivity
import me.sysavan.calendar.widget.almanac.AlmanacWidget
import me.sysavan.calendar.widget.anniversarylist.AnniversaryListWidget
import me.sysavan.calendar.widget.colorful.ColorfulWidget
import me.sysavan.calendar.widget.duty.DutyWidget
import me.sysavan.calendar.widget.eventlist.EventListWidget
import me.sysavan.calendar.widget.menstrual.MenstrualWidget
import me.sysavan.calendar.widget.transparent.TransparentWidget
import me.sysavan.calendar.widget.white.WhiteWidget
import network.HttpClient
import org.json.JSONException
import org.json.JSONObject
import parsing.RegexPatterns
import pay.PayConstants
import app.recurrence.CalendarUtils
import request.RequestContext
import result.PrefsHolder
import sdk.AlipaySdkHelper
import app.settings.CalendarSettings2
import time.TimeUtils
import tracking.EventTracker
import transparent.TransparentWidgetHelper
import app.widget.CalendarWidgetUtils
import app.ui.window.WindowInsetsListener
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import java.util.Date
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import java.util.TimeZone
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import javax.crypto.Cipher

/**
 * The `type` value selects the whole protocol. Type 2 posts a log request through the encrypted
 * path with an empty URL. Type 3 posts a gzipped plain body. Type 0, type 1 and any other value go
 * to the gateway URL. Types 0 and 1 differ only in the action and the API version they send.
 */
class AlipayClient(
    val type: Int
) {
    /**
     * Gives type 3 no headers and gives type 2 a short binary-content set. Every other type also
     * gets Msp-Param, which is distilled from the `&`-separated order string. The `compressed`
     * flag is stored as the text "true" or "false". sendEncryptedRequest calls this twice: first
     * to read the key used for body encryption, then with the real compression outcome for the
     * HTTP request.
     */
    fun buildHeaders(compressed: Boolean, orderInfo: String?): HashMap<String, String> {
        val hashMap: HashMap<String, String>?
        return when (type) {
            2 -> {
                hashMap = HashMap()
                hashMap["des-mode".toString()] = "CBC".toString()
                hashMap["content-type".toString()] = "application/octet-stream".toString()
                hashMap["".toString()] = compressed.toString()
                hashMap
            }

            3 -> HashMap()
            else -> {
                hashMap = HashMap()
                hashMap["Operation-Type".toString()] = "alipay.msp.cashier.dispatch.bytes".toString()
                hashMap["des-mode".toString()] = "CBC".toString()
                hashMap["content-type".toString()] = "application/octet-stream".toString()
                hashMap["Version".toString()] = "2.0".toString()
                hashMap["".toString()] = compressed.toString()
                hashMap["AppId".toString()] = "".toString()
                val mspParam =
                    if (TextUtils.isEmpty(orderInfo)) "" else {
                        // Splits on `&` and drops trailing empty pieces, so "a=1&b=2&" yields the
                        // two parts "a=1" and "b=2".
                        val split = orderInfo!!.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        var joined: String? = ""
                        if (split.size > 0) {
                            val length = split.size
                            var i = 0
                            var firstParam: String? = null
                            var secondParam: String? = null
                            var tradeNo: String? = null
                            var appUserId: String? = null
                            while (i < length) {
                                val part = split[i]
                                // Each slot is guarded by an isEmpty check, so only the first part
                                // that matches a slot fills it; later matches are ignored.
                                if (TextUtils.isEmpty(firstParam) && part.contains("")) {
                                    firstParam = WidgetUtils.parseValue(part)
                                }
                                if (TextUtils.isEmpty(secondParam) && part.contains("")) {
                                    secondParam = WidgetUtils.parseValue(part)
                                }
                                // The startsWith test keeps "out_trade_no=X" from filling tradeNo,
                                // while "trade_no=Y" still matches. The value itself comes from
                                // WidgetUtils.parseValue.
                                if (TextUtils.isEmpty(tradeNo) && part.contains("trade_no") && !part.startsWith(
                                        "out_trade_no"
                                    )
                                ) {
                                    tradeNo = WidgetUtils.parseValue(part)
                                }
                                if (TextUtils.isEmpty(appUserId) && part.contains("app_userid")) {
                                    appUserId = WidgetUtils.parseValue(part)
                                }
                                i++
                            }
                            val sb = StringBuilder()
                            if (!TextUtils.isEmpty(firstParam)) {
                                sb.append("$firstParam")
                                sb.append(";")
                            }
                            if (!TextUtils.isEmpty(secondParam)) {
                                sb.append("$secondParam")
                                sb.append(";")
                            }
                            if (!TextUtils.isEmpty(tradeNo)) {
                                sb.append("trade_no=")
                                sb.append(tradeNo)
                                sb.append(";")
                            }
                            if (!TextUtils.isEmpty(appUserId)) {
                                sb.append("app_userid=")
                                sb.append(appUserId)
                                sb.append(";")
                            }
                            var text = sb.toString()
                            // Only one trailing separator exists after the appends, so
                            // "trade_no=Y;app_userid=Z;" becomes "trade_no=Y;app_userid=Z".
                            if (text.endsWith(";")) {
                                text = text.substring(0, text.length - 1)
                            }
                            joined = text
                        }
                        joined
                    }
                hashMap["Msp-Param".toString()] = mspParam.toString()
                hashMap
            }
        }
    }

    /**
     * Dispatches on `type`. Types other than 3 return whatever sendEncryptedRequest produces,
     * including its single retry after a key update. Type 3 is handled inline and returns null
     * when the reply body cannot be turned into text.
     */
    @Throws(IOException::class, JSONException::class)
    fun send(requestContext: RequestContext?, context: Context?, data: String): PrefsHolder? {
        when (type) {
            2 -> {
                return sendEncryptedRequest(null, context, data, "", true)
            }

            3 -> {
                // The type 3 body is the UTF-8 bytes of `data`, gzipped before sending, and the
                // headers declare Gzip content encoding.
                val bArrGzipCompress: ByteArray = WidgetUtils.gzipCompress(data.toByteArray(Charset.forName("UTF-8")))
                val hashMap = HashMap<String, String>()
                hashMap["".toString()] = AppHolder.get().utdid()
                hashMap["".toString()] = "alipaysdk"
                hashMap["logHeader".toString()] = "RAW"
                hashMap["productId".toString()] = "alipaysdk_android"
                hashMap["productVersion".toString()] = "15.8.00"
                hashMap["Content-Encoding".toString()] = "Gzip"
                val response = HttpClient.send(context, HttpRequest("", hashMap, bArrGzipCompress))
                Objects.toString(response)
                if (response == null) {
                    throw RuntimeException("Response is null")
                }
                // Whether the reply must be gunzipped is decided from a response header by
                // endsWithBoolean, not by inspecting the bytes.
                val gzipped = endsWithBoolean(response)
                val text: String
                try {
                    // A body that is not a byte array, or that fails to decompress, throws inside
                    // the try. The exception is logged and the method returns null instead of
                    // propagating.
                    val body = response.body as ByteArray
                    val bytes = if (gzipped) WidgetUtils.gzipDecompress(body) else body
                    text = String(bytes, Charset.forName("UTF-8"))
                } catch (e: Exception) {
                    ErrorLogger.logException(e)
                    return null
                }
                return PrefsHolder("", text, 6, false)
            }

            else -> {
                if (context != null) {
                    TextUtils.isEmpty("https://mobilegw.alipay.com/mgw.htm")
                }
                return sendEncryptedRequest(requestContext, context, data, "https://mobilegw.alipay.com/mgw.htm", true)
            }
        }
    }

    @Throws(JSONException::class)
    fun sendEncryptedRequest(
        requestContext: RequestContext?,
        context: Context?,
        orderInfo: String,
        url: String,
        retry: Boolean
    ): PrefsHolder? {
        var body = orderInfo
        // A new 24-character session key is made on every call, including the retry. The same
        // local value must encrypt the outgoing body and decrypt the reply, so the reply of one
        // call cannot be read with another call's key.
        val randomKey = ErrorLogger.randomString(24)
        // The envelope has the shape {"data":{…first map…,"params":{…second map…}}}. For type 2
        // that is api_name "/sdk/log", api_version "1.0.0" and params {"log_v":"1.0"}, with keys
        // in HashMap iteration order.
        val requestJson: String = when (type) {
            2 -> {
                val hashMap = HashMap<String, String>()
                hashMap["api_name".toString()] = "/sdk/log".toString()
                hashMap["api_version".toString()] = "1.0.0".toString()
                val hashMap2 = HashMap<String, String>()
                hashMap2["log_v".toString()] = "1.0".toString()
                buildRequestJson(hashMap, hashMap2)
            }

            else -> {
                val hashMap3 = HashMap<String, String>()
                hashMap3["device".toString()] = Build.MODEL
                hashMap3["namespace".toString()] = "com.alipay.mobilecashier".toString()
                hashMap3["api_name".toString()] = "com.alipay.mcpay".toString()
                // Type 1 asks for version 5.0.0. Type 0, and every other type that reaches this
                // branch, asks for 4.9.0.
                hashMap3["api_version".toString()] =
                    (if (type == 1) "5.0.0" else if (type == 0) "4.9.0" else "4.9.0").toString()
                buildRequestJson(hashMap3, HashMap())
            }
        }
        // Types 0 and any other value ask for cashier/main, type 1 for sdkConfig/obtain. Types 2
        // and 3 carry no action, which matches their skipping of the payload block below.
        val actionJson: JSONObject? =
            when (type) {
                0 -> buildActionJson("cashier", "main")
                1 -> buildActionJson("sdkConfig", "obtain")
                2 -> null
                3 -> null
                else -> buildActionJson("cashier", "main")
            }
        // For gateway types the outgoing body is not the raw order string. It becomes a JSON
        // payload holding the action, the order string under external_info and device details.
        // Types 2 and 3 send `orderInfo` unchanged.
        if (type != 2 && type != 3) {
            val appHolder = AppHolder.get()
            val tracker = EventTracker.create(appHolder.context)
            val emptyObject = JSONObject()
            val payload = JSONObject()
            try {
                // Merges the keys of each non-null object into the payload. Since the first object
                // is empty, the payload in effect gains the "action" entry from buildActionJson.
                val objects = arrayOf(emptyObject, actionJson)
                var i = 0
                while (i < 2) {
                    val jsonObject = objects[i]
                    if (jsonObject != null) {
                        val keys = jsonObject.keys()
                        while (keys.hasNext()) {
                            val next = keys.next()
                            payload.put(next, jsonObject.get(next))
                        }
                    }
                    i++
                }
            } catch (e: JSONException) {
                ErrorLogger.logException(e)
            }
            try {
                payload.put("external_info", orderInfo)
                payload.put("", tracker.token)
                payload.put("user_agent", AlipaySdkHelper.get().buildUserAgent(requestContext, tracker))
                payload.put(
                    "has_alipay",
                    ErrorLogger.hasAlipayApp(requestContext, appHolder.context, PayConstants.DEFAULT)
                )
                // Flag value 128 is PackageManager.GET_META_DATA. A missing package throws
                // NameNotFoundException, which is turned into false rather than aborting the
                // payload.
                val hasMspApp = try {
                    appHolder.context.getPackageManager()
                        .getPackageInfo("com.alipay.android.app", 128) != null
                } catch (e: PackageManager.NameNotFoundException) {
                    false
                }
                payload.put("has_msp_app", hasMspApp)
                payload.put("app_key", "")
                payload.put("utdid", appHolder.utdid())
                payload.put("new_client_key", tracker.clientKey)
                payload.put("", AlipaySdkHelper.getSignature(appHolder.context))
            } catch (th: Throwable) {
                DeviceInfo.reportError(requestContext, "", "BodyErr", th)
                ErrorLogger.logException(th)
            }
            body = payload.toString()
        }
        // These headers are built with compressed=false only to read the key that encryptDesede
        // uses. The same lookup later serves for decrypting the reply.
        val desHeaders = buildHeaders(false, orderInfo)
        val desKey = desHeaders[""]
        val requestBytes = requestJson.toByteArray()
        var bodyBytes = body.toByteArray()
        var compressed = false
        // If gzip fails, the body is sent as plain bytes and `compressed` stays false. The second
        // buildHeaders call then advertises that state.
        try {
            bodyBytes = WidgetUtils.gzipCompress(bodyBytes)
            compressed = true
        } catch (e: Exception) {
            // The body is sent uncompressed
        }
        val publicKeyString = publicKey
        var byteArrayOutputStream: ByteArrayOutputStream? = null
        var encryptedKey: ByteArray? = null
        // The Base64 public key is read as an X.509 SubjectPublicKeyInfo and used with
        // RSA/ECB/PKCS1Padding; mode 1 is Cipher.ENCRYPT_MODE. Any failure is logged and leaves
        // encryptedKey null.
        try {
            val decode = Base64Helper.decode(publicKeyString)
            val x509EncodedKeySpec = X509EncodedKeySpec(decode)
            val generatePublic = KeyFactory.getInstance("RSA").generatePublic(x509EncodedKeySpec)
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(1, generatePublic)
            val keyBytes = randomKey.toByteArray(Charset.forName("UTF-8"))
            val blockSize = cipher.getBlockSize()
            byteArrayOutputStream = ByteArrayOutputStream()
            var offset = 0
            // Encrypts the session key in slices of at most blockSize bytes and concatenates the
            // ciphertexts. For the 24-byte key, a block size of 24 or more gives a single slice.
            while (offset < keyBytes.size) {
                byteArrayOutputStream.write(cipher.doFinal(keyBytes, offset, Math.min(keyBytes.size - offset, blockSize)))
                offset += blockSize
            }
            encryptedKey = byteArrayOutputStream.toByteArray()
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        } finally {
            try {
                byteArrayOutputStream?.close()
            } catch (e: IOException) {
                ErrorLogger.logException(e)
            }
        }
        // The frame parts are, in this order: the JSON envelope, the RSA-encrypted session key,
        // and the body encrypted with the session key.
        val parts = arrayOf<ByteArray?>(requestBytes, encryptedKey, DeviceInfo.encryptDesede(randomKey, bodyBytes, desKey))
        val byteArrayOutputStream2 = ByteArrayOutputStream()
        var dataOutputStream: DataOutputStream? = null
        var data: ByteArray? = null
        try {
            dataOutputStream = DataOutputStream(byteArrayOutputStream2)
            // Writes each part after text that String.format produces from its length. A null part
            // makes `!!` throw; the catch logs it and leaves `data` null, and that null is what
            // gets posted.
            for (index in 0..2) {
                val part = parts[index]!!
                val length = part.size
                val locale = Locale.getDefault()
                val args = arrayOf<Any>(length)
                val lengthBytes = String.format(locale, "", *args).toByteArray()
                dataOutputStream.write(lengthBytes)
                dataOutputStream.write(part)
            }
            dataOutputStream.flush()
            data = byteArrayOutputStream2.toByteArray()
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        } finally {
            try {
                byteArrayOutputStream2.close()
            } catch (e: Exception) {
            }
            try {
                dataOutputStream?.close()
            } catch (e: Exception) {
            }
        }
        // Rebuilt with the real compression outcome, so the server is told whether to gunzip the
        // body.
        val headers2 = buildHeaders(compressed, orderInfo)
        val response = HttpClient.send(context, HttpRequest(url, headers2, data))
        if (response == null) {
            throw RuntimeException("Response is null.")
        }
        // The reply is gunzipped after decryption only when endsWithBoolean reads a true header
        // value.
        val gzipped = endsWithBoolean(response)
        val responseBytes = response.body as ByteArray?
        val responseDesKey = desHeaders[""]
        var byteArrayInputStream: ByteArrayInputStream? = null
        var envelope: String? = null
        var content: String? = null
        try {
            // The reply is parsed as two sections, each a 5-byte decimal length followed by that
            // many bytes. For example "00042" announces a 42-byte envelope, which is read as plain
            // text.
            byteArrayInputStream = ByteArrayInputStream(responseBytes!!)
            val lengthBytes = ByteArray(5)
            byteArrayInputStream.read(lengthBytes)
            val envelopeBytes = ByteArray(String(lengthBytes).toInt())
            byteArrayInputStream.read(envelopeBytes)
            envelope = String(envelopeBytes)
            try {
                // The second section is the encrypted body. A length of 0 leaves `content` null. A
                // failure here is logged on its own, so an envelope already read is still
                // returned.
                val bodyLengthBytes = ByteArray(5)
                byteArrayInputStream.read(bodyLengthBytes)
                val bodyLength = String(bodyLengthBytes).toInt()
                // The body is decrypted with this call's session key and the same header-derived
                // key, then gunzipped if the response said so.
                if (bodyLength > 0) {
                    val encryptedBody = ByteArray(bodyLength)
                    byteArrayInputStream.read(encryptedBody)
                    var decrypted = DeviceInfo.decryptDesede(randomKey, encryptedBody, responseDesKey)
                    if (gzipped) {
                        decrypted = WidgetUtils.gzipDecompress(decrypted)
                    }
                    content = String(decrypted!!)
                }
            } catch (e: Exception) {
                ErrorLogger.logException(e)
            }
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        } finally {
            try {
                byteArrayInputStream?.close()
            } catch (e: Exception) {
            }
        }
        // A holder is returned when either section was read. When both are missing, the result is
        // null and no key-update check happens.
        var result: PrefsHolder? =
            if (envelope == null && content == null) null else PrefsHolder(envelope, content, 6, false)
        if (result != null) {
            // The holder's value is parsed as JSON. Missing "data" or "params", or an empty
            // public_key, returns the current result; a JSONException is logged and also returns
            // it.
            val resultBody = result.value as String?
            if (!TextUtils.isEmpty(resultBody)) {
                try {
                    val jsonObject = JSONObject(resultBody).getJSONObject("data")
                    if (!jsonObject.has("params")) {
                        return result
                    }
                    val newPublicKey = jsonObject.getJSONObject("params").optString("public_key", null)
                    if (TextUtils.isEmpty(newPublicKey)) {
                        return result
                    }
                    AlipaySdkHelper.updatePublicKey(newPublicKey)
                    // A new key is handed to AlipaySdkHelper.updatePublicKey, then the request is
                    // resent once. The nested call passes retry=false, so at most two requests are
                    // made, and the second reply replaces the first.
                    if (!retry) {
                        return result
                    }
                } catch (e: JSONException) {
                    ErrorLogger.logException(e)
                    return result
                }
                // Resend once with the updated public key
                result = sendEncryptedRequest(requestContext, context, orderInfo, url, false)
            }
        }
        return result
    }

    companion object {
        /**
         * Read at every encryption in sendEncryptedRequest, so a change here affects all later
         * requests from every instance.
         */
        @JvmField
        var publicKey: String = ""

        @JvmField
        var enabled: Boolean = false

        /**
         * Pads the package name with zeros and keeps exactly 24 characters. For example
         * "com.example.app" (15 chars) gets 9 zeros, and longer names are cut at 24. If the
         * context lookup throws, the result is 24 zeros.
         */
        @JvmStatic
        fun getPackageKey(): String {
            val packageName = try {
                EventTracker.appContext.applicationContext.packageName
            } catch (e: Throwable) {
                ErrorLogger.logException(e)
                ""
            }
            return (packageName + "0000000000000000000000000000").substring(0, 24)
        }

        /**
         * Copies the first map into "data" and the second into "data.params", giving
         * {"data":{…,"params":{…}}}. Null values put into a JSONObject remove the key rather than
         * storing null.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun buildRequestJson(
            hashMap: HashMap<String, String>,
            hashMap2: HashMap<String, String>
        ): String {
            val rootObject = JSONObject()
            val dataObject = JSONObject()
            for (key in hashMap.keys) {
                dataObject.put(key, hashMap[key])
            }
            val paramsObject = JSONObject()
            for (key in hashMap2.keys) {
                paramsObject.put(key, hashMap2[key])
            }
            dataObject.put("params", paramsObject)
            rootObject.put("data", dataObject)
            return rootObject.toString()
        }

        /**
         * Build action info.
         *
         * @param type  type.
         * @param method method.
         * @return json object.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun buildActionJson(type: String, method: String): JSONObject {
            // For ("cashier", "main") the result is {"action":{"type":"cashier","method":"main"}},
            // which sendEncryptedRequest merges into its payload.
            val jsonObject = JSONObject()
            val actionObject = JSONObject()
            actionObject.put("type", type)
            actionObject.put("method", method)
            jsonObject.put("action", actionObject)
            return jsonObject
        }

        /** Returns whether the response body has to be decompressed.  */
        @JvmStatic
        fun endsWithBoolean(httpResponse: PrefsHolder): Boolean {
            // Expects the holder's value to be a header map of string lists. The list is joined
            // with commas and passed to Boolean.valueOf, so only a single case-insensitive "true"
            // gives true. A missing header gives false, and a repeated "true,true" also gives
            // false.
            val headers = httpResponse.value as Map<*, *>
            val list = headers[""] as List<*>?
            return java.lang.Boolean.valueOf(if (list == null) null else TextUtils.join(",", list))
        }

        /**
         * Produces blockSize bytes from the seed text, or from a random double's text when the
         * seed is empty. Each byte is a 7-bit masked code point, and the second half of the
         * working buffer is ANDed with the first half before it is copied out.
         */
        @JvmStatic
        fun generateIv(cipher: Cipher, seed: String?): ByteArray {
            val secureRandom = SecureRandom()
            val blockSize = cipher.getBlockSize()
            val text: String =
                if (TextUtils.isEmpty(seed)) secureRandom.nextDouble().toString() else seed!!
            val buffer = ByteArray(blockSize * 2)
            val iv = ByteArray(blockSize)
            secureRandom.nextBytes(iv)
            // With blockSize 8 and seed "abc", index 1 holds 'b' (98). Index 9 takes 'a' (97,
            // since 9 % 3 = 0) and is then ANDed with index 1, giving 96.
            for (i in 1 until blockSize * 2) {
                buffer[i] = (text.codePointAt(i % text.length) and 127).toByte()
                if (i >= blockSize) {
                    buffer[i] = (buffer[i - blockSize].toInt() and buffer[i].toInt()).toByte()
                }
            }
            System.arraycopy(buffer, blockSize, iv, 0, blockSize)
            return iv
        }

        @JvmStatic
        fun findTokenEnd(source: String, start: Int, end: Int, delimiter: Boolean): Int {
            var index = start
            while (index < end) {
                val charAtz = source.get(index)
                // Classifies each character as token (control except tab, 127 and above, digits,
                // letters, colon) or delimiter. With delimiter=false it returns the first token
                // character; with delimiter=true it returns the first delimiter. For "Tue, 01"
                // searched from 1 with delimiter=true, the result is index 3, the comma.
                if (((charAtz.code < 32 && charAtz != '\t') || charAtz.code >= 127 || charAtz in '0'..'9' ||
                        charAtz in 'a'..'z' || charAtz in 'A'..'Z' || charAtz == ':') == !delimiter
                ) {
                    return index
                }
                index++
            }
            return end
        }

        /**
         * The rest shift has null times. The other three shifts carry integer start and end values
         * that are passed straight to DutyShiftInfo.
         */
        @JvmStatic
        fun defaultDutyShifts(context: Context): List<DutyShiftInfo> {
            return listOf(
                DutyShiftInfo(0, context.getString(R.string.duty_rest), "", 4, null, null),
                DutyShiftInfo(
                    1,
                    context.getString(R.string.duty_morning),
                    "",
                    0,
                    800,
                    1600
                ),
                DutyShiftInfo(
                    2,
                    context.getString(R.string.duty_afternoon),
                    "",
                    2,
                    1600,
                    2400
                ),
                DutyShiftInfo(
                    3,
                    context.getString(R.string.duty_evening),
                    "",
                    1,
                    0,
                    800
                )
            )
        }

        @JvmStatic
        fun Event.formatEventTime(context: Context, timeZone: TimeZone): String {
            val endTime = this.requireEnd
            val startDate = Date(this.begin)
            // All-day ends are treated as exclusive, so one millisecond is taken off. An all-day
            // event running from midnight to the next midnight then ends on the same day and shows
            // the all-day label.
            val endDate = if (this.allDay == true) Date(endTime - 1) else Date(endTime)

            // All-day events spanning days show only two dates, without times.
            return if (this.allDay == true) {
                if (CalendarUtils.isSameDay(startDate, endDate, true)) {
                    context.getString(R.string.date_all_day)
                } else {
                    "${CommonUtils.formatDateOrTime(startDate, context, timeZone)}-${
                        CommonUtils.formatDateOrTime(
                            endDate,
                            context,
                            timeZone
                        )
                    }"
                }
            } else {
                // Same-day timed events show "start-end" times only. Multi-day timed events show
                // date and time on both sides of the dash.
                if (CalendarUtils.isSameDay(startDate, endDate, false)) {
                    "${CommonUtils.formatTimeInDefaultZone(startDate, context)}-${
                        CommonUtils.formatTimeInDefaultZone(
                            endDate,
                            context
                        )
                    }"
                } else {
                    "${CommonUtils.formatDateOrTime(startDate, context, timeZone)} ${
                        CommonUtils.formatTimeInDefaultZone(
                            startDate,
                            context
                        )
                    }-${CommonUtils.formatDateOrTime(endDate, context, timeZone)} ${
                        CommonUtils.formatTimeInDefaultZone(
                            endDate,
                            context
                        )
                    }"
                }
            }
        }

        /**
         * Returns the display text for the event's access level (privacy setting).
         *
         * @param context Context for accessing string resources
         * @return Display text for the access level:
         *         - 3 -> "Public"
         *         - 2 -> "Private"
         *         - any other value -> "Default"
         */
        @JvmStatic
        fun EventBuilder.getAccessLevelText(context: Context): String {
            return when (accessLevel) {
                3 -> context.getString(R.string.access_public)
                2 -> context.getString(R.string.access_private)
                else -> context.getString(R.string.access_default)
            }
        }

        /**
         * Returns the display text for the event's availability setting.
         *
         * @param context Context for accessing string resources
         * @return Display text for the availability:
         *         - 1 -> "Free"
         *         - any other value -> "Busy"
         */
        @JvmStatic
        fun EventBuilder.getAvailabilityText(context: Context): String {
            return when (availability) {
                1 -> context.getString(R.string.availability_free)
                else -> context.getString(R.string.availability_busy)
            }
        }

        /**
         * All-day reminders are phrased as a clock time counted back from the start. Timed
         * reminders are phrased as a duration before the start, choosing the largest whole unit
         * that divides the minutes exactly.
         */
        @JvmStatic
        fun Reminder.formatReminderText(context: Context, allDay: Boolean, begin: Long): String {
            val resources = context.resources
            return if (allDay) {
                // The offset is minutes converted to milliseconds. For example 900 minutes moves
                // the reminder 54,000,000 ms before `begin`.
                val remindTime = begin - this.minutes * 60 * 1000L
                val timeString =
                    CommonUtils.formatTimeAdaptive(Date(remindTime), context, CalendarUtils.defaultTimeZone)
                // Zero or negative minutes use the single-time string. Otherwise the day count is
                // daysBetween plus one, and whole multiples of 7 are shown in weeks.
                if (minutes <= 0) {
                    context.getString(R.string.minute_repeat, timeString)
                } else {
                    val days = CalendarUtils.daysBetween(remindTime, begin) + 1
                    if (days % 7 == 0 && days > 0) {
                        val weeks = days / 7
                        resources.getQuantityString(R.plurals.plurals_weeks_time, weeks, weeks, timeString)
                    } else {
                        resources.getQuantityString(R.plurals.plurals_days_time, days, days, timeString)
                    }
                }
            } else {
                when {
                    // Checked in order: zero, whole days (20160 gives 2 weeks, 4320 gives 3 days),
                    // then whole hours under a day (120 gives 2 hours).
                    minutes == 0 -> {
                        context.getString(R.string.minute_time)
                    }

                    minutes % (24 * 60) == 0 -> {
                        if (minutes % (24 * 60 * 7) == 0) {
                            val weeks = minutes / (24 * 60 * 7)
                            resources.getQuantityString(R.plurals.plurals_weeks, weeks, weeks)
                        } else {
                            val days = minutes / (24 * 60)
                            resources.getQuantityString(R.plurals.plurals_days, days, days)
                        }
                    }

                    minutes % 60 == 0 && minutes < 24 * 60 -> {
                        val hours = minutes / 60
                        resources.getQuantityString(R.plurals.plurals_hours, hours, hours)
                    }

                    else -> {
                        // Mixed values are broken down. 1530 gives 1 day, 1 hour, 30 minutes;
                        // 10170 gives 1 week, 1 hour, 30 minutes; 45 gives 45 minutes. A zero hour
                        // part falls back to minutes only.
                        val totalDays = minutes / (24 * 60)
                        val remainingHours = (minutes % (24 * 60)) / 60
                        val remainingMinutes = minutes % 60
                        if (totalDays > 0) {
                            if (totalDays % 7 == 0) {
                                val weeks = totalDays / 7
                                resources.getString(R.string.before_weeks_hours_minutes, weeks, remainingHours, remainingMinutes)
                            } else {
                                resources.getString(R.string.before_days_hours_minutes, totalDays, remainingHours, remainingMinutes)
                            }
                        } else {
                            if (remainingHours > 0) {
                                resources.getString(R.string.before_hours_minutes, remainingHours, remainingMinutes)
                            } else {
                                resources.getQuantityString(R.plurals.plurals_minutes, remainingMinutes, remainingMinutes)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Checks if the ListEventModel represents an all-day event.
         *
         * @return true if the event is an all-day event, false otherwise
         */
        @JvmStatic
        fun ListEventModel.isAllDayEvent(): Boolean {
            // A null allDay counts as false, and a recurring event answers for the event it wraps.
            return when (this) {
                is Event -> allDay == true
                is RecurringEvent -> event.allDay == true
                else -> false
            }
        }

        @JvmStatic
        fun isMediaUri(uri: Uri?): Boolean {
            // True only when the scheme is "content" and the authority is "media"; a null URI
            // gives false.
            return uri != null && "content" == uri.scheme && "media" == uri.authority
        }

        /**
         * Scans tokens in source[0, limit). The first token to match each pattern fills that field
         * and later matches are ignored. The fields are then validated and combined into UTC
         * milliseconds.
         */
        @JvmStatic
        fun parseDateToMillis(limit: Int, source: String): Long {
            // Skips leading delimiters. Each loop pass marks one token with findTokenEnd, tests
            // it, then skips to the next token start.
            var pos = findTokenEnd(source, 0, limit, false)
            val matcher = RegexPatterns.TIME_PATTERN.matcher(source)
            var year = -1
            var hour = -1
            var dayOfMonth = -1
            var month = -1
            var minute = -1
            var second = -1
            while (pos < limit) {
                val tokenEnd = findTokenEnd(source, pos + 1, limit, true)
                matcher.region(pos, tokenEnd)
                // The `-1` guards keep a field from being overwritten, and the patterns are tried
                // time first, then day, month and year. A token that fits none of them is skipped.
                if (hour == -1 && matcher.usePattern(RegexPatterns.TIME_PATTERN).matches()) {
                    hour = matcher.group(1).toInt()
                    minute = matcher.group(2).toInt()
                    second = matcher.group(3).toInt()
                } else if (dayOfMonth == -1 && matcher.usePattern(RegexPatterns.DAY_OF_MONTH_PATTERN).matches()) {
                    dayOfMonth = matcher.group(1).toInt()
                } else if (month == -1 && matcher.usePattern(RegexPatterns.MONTH_PATTERN).matches()) {
                    val monthString = matcher.group(1).lowercase(Locale.US)
                    // Month names are listed four characters apart in the pattern
                    month = RegexPatterns.MONTH_PATTERN.pattern().indexOf(monthString) / 4
                } else if (year == -1 && matcher.usePattern(RegexPatterns.YEAR_PATTERN).matches()) {
                    year = matcher.group(1).toInt()
                }
                pos = findTokenEnd(source, tokenEnd + 1, limit, false)
            }
            // Two-digit years are expanded: 99 becomes 1999 and 05 becomes 2005.
            if (year in 70..99) {
                year += 1900
            }
            if (year in 0..69) {
                year += 2000
            }
            // A missing year stays -1 and is rejected here along with any year before 1601. Every
            // other field that is unset or out of range also throws IllegalArgumentException.
            if (year < 1601) {
                throw IllegalArgumentException("Failed requirement.")
            }
            if (month == -1) {
                throw IllegalArgumentException("Failed requirement.")
            }
            if (dayOfMonth < 1 || dayOfMonth > 31) {
                throw IllegalArgumentException("Failed requirement.")
            }
            if (hour < 0 || hour > 23) {
                throw IllegalArgumentException("Failed requirement.")
            }
            if (minute < 0 || minute > 59) {
                throw IllegalArgumentException("Failed requirement.")
            }
            if (second < 0 || second > 59) {
                throw IllegalArgumentException("Failed requirement.")
            }
            // Fields 1, 2, 5, 11, 12, 13 and 14 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY,
            // MINUTE, SECOND and MILLISECOND. MONTH is zero-based, hence month - 1. Non-lenient
            // mode makes getTimeInMillis throw for impossible dates such as day 31 of a 30-day
            // month.
            val gregorianCalendar = GregorianCalendar(TimeUtils.UTC)
            gregorianCalendar.setLenient(false)
            gregorianCalendar.set(1, year)
            gregorianCalendar.set(2, month - 1)
            gregorianCalendar.set(5, dayOfMonth)
            gregorianCalendar.set(11, hour)
            gregorianCalendar.set(12, minute)
            gregorianCalendar.set(13, second)
            gregorianCalendar.set(14, 0)
            return gregorianCalendar.getTimeInMillis()
        }

        /**
         * Falls back to a freshly built default list whenever shiftInfos is null.
         */
        @JvmStatic
        fun DutyInfo.getShiftInfosOrDefault(context: Context): List<DutyShiftInfo> {
            return shiftInfos ?: defaultDutyShifts(context)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun unzipTo(targetDir: File, inputStream: InputStream) {
            // `use` closes the zip stream, and with it the caller's input stream, even when
            // extraction throws.
            ZipInputStream(inputStream).use { zipInputStream ->
                val targetPath = targetDir.canonicalPath + File.separator
                var nextEntry = zipInputStream.nextEntry
                while (nextEntry != null) {
                    // The separator is appended to the target path before the prefix test, so a
                    // target "/data/out" does not accept "/data/output/x".
                    val outputFile = File(targetDir, nextEntry.name)
                    // Entries that resolve outside the target directory are skipped
                    if (outputFile.canonicalPath.startsWith(targetPath)) {
                        // Directory entries only create folders. File entries create missing
                        // parents first, then overwrite any existing file.
                        if (nextEntry.isDirectory) {
                            outputFile.mkdirs()
                        } else {
                            if (outputFile.parentFile?.exists() == false) {
                                outputFile.parentFile?.mkdirs()
                            }
                            FileOutputStream(outputFile).use { fileOutputStream ->
                                BufferedOutputStream(fileOutputStream, 1024).use { bufferedOutputStream ->
                                    val data = ByteArray(1024)
                                    var readLength: Int
                                    // ZipInputStream.read returns -1 at the end of the current
                                    // entry, so this loop copies exactly one entry before
                                    // nextEntry advances.
                                    while (zipInputStream.read(data).also { readLength = it } > 0) {
                                        bufferedOutputStream.write(data, 0, readLength)
                                    }
                                    bufferedOutputStream.flush()
                                }
                            }
                        }
                    }
                    nextEntry = zipInputStream.nextEntry
                }
            }
        }

        /**
         * Applies window insets to all child views that implement WindowInsetsListener.
         * This function recursively traverses all child views and calls onApplyWindowInsets
         * on any view that implements the WindowInsetsListener interface.
         *
         * @param viewGroup The ViewGroup whose children should receive window insets
         * @param left The left inset in pixels
         * @param top The top inset in pixels
         * @param right The right inset in pixels
         * @param bottom The bottom inset in pixels
         */
        @JvmStatic
        fun applyWindowInsets(
            viewGroup: ViewGroup, left: Int, top: Int,
            right: Int, bottom: Int
        ) {
            for (child in viewGroup.children) {
                if (child is WindowInsetsListener) {
                    child.onApplyWindowInsets(left, top, right, bottom)
                }

                // Recursively apply to child ViewGroups
                if (child is ViewGroup) {
                    // A child ViewGroup that is also a listener is notified first and then
                    // searched, so nested listeners at any depth receive the same insets.
                    applyWindowInsets(child, left, top, right, bottom)
                }
            }
        }

        @JvmStatic
        fun updateEditModeViews(
            calendarSettings: CalendarSettings2,
            context: Context,
            remoteViews: RemoteViews,
            action: String?,
            appWidgetId: Int
        ) {
            // The edit bar is shown only in edit mode with a real widget id; otherwise it is
            // hidden.
            if (calendarSettings.widgetEditMode && appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                // Both PendingIntents use request code 0 and the same activity, so they stay
                // distinct only through their actions. FLAG_UPDATE_CURRENT replaces the extras of
                // an existing match. From Android S a mutability flag is required, hence
                // FLAG_MUTABLE.
                val donePendingIntent = PendingIntent.getActivity(
                    context, 0,
                    Intent(context, ActionActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        this.action = action
                        ColorUtils2.applyEditFlags(this)
                    },
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    },
                )
                remoteViews.setOnClickPendingIntent(R.id.btn_done_edit, donePendingIntent)

                // Fixed exit action, so the close button works whatever `action` the caller passes
                // for the done button.
                val closePendingIntent = PendingIntent.getActivity(
                    context, 0,
                    Intent(context, ActionActivity::class.java).apply {
                        this.action = "action_exit_widget_edit_mode"
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        ColorUtils2.applyEditFlags(this)
                    },
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    },
                )
                remoteViews.setOnClickPendingIntent(R.id.btn_close_edit, closePendingIntent)
                remoteViews.setViewVisibility(R.id.ll_widget_edit, View.VISIBLE)
            } else {
                remoteViews.setViewVisibility(R.id.ll_widget_edit, View.GONE)
            }
        }

        /**
         * Create widget view based on simple configuration and background mode.
         *
         * @param context  Application context
         * @param content  Widget content to insert into the container
         * @param config   Widget configuration
         * @return Configured RemoteViews for the widget
         */
        @JvmStatic
        fun createSimpleWidgetViews(
            context: Context,
            content: RemoteViews,
            config: WidgetSimpleConfig
        ): RemoteViews {
            // Auto dark mode wins over isDarkMode. Any old content is removed before `content` is
            // added, so repeated calls do not stack views.
            val remoteViews = when {
                config.isAutoDarkMode ->
                    RemoteViews(context.packageName, R.layout.widget_container_auto)

                config.isDarkMode -> RemoteViews(
                    context.packageName,
                    R.layout.widget_container_dark
                )

                else -> RemoteViews(context.packageName, R.layout.widget_container_light)
            }

            // Insert the widget content into the container
            remoteViews.removeAllViews(R.id.widget_container)
            remoteViews.addView(R.id.widget_container, content)

            return remoteViews
        }

        @JvmStatic
        fun createWidgetViewsByMode(
            context: Context,
            content: RemoteViews,
            mode: () -> Int
        ): RemoteViews {
            // The mode lambda is evaluated once: 0 selects the automatic layout, 2 the dark one,
            // and any other value the light one.
            return when (mode()) {
                0 ->
                    RemoteViews(context.packageName, R.layout.widget_container_auto)

                2 ->
                    RemoteViews(context.packageName, R.layout.widget_container_dark)

                else -> RemoteViews(context.packageName, R.layout.widget_container_light)
            }.apply {
                // Insert the widget content into the container
                removeAllViews(R.id.widget_container)
                addView(R.id.widget_container, content)
            }
        }

        @JvmStatic
        fun refreshAllWidgets(context: Context) {
            // Each widget provider class is queried for its ids and every id is updated through
            // its own updater. A provider with no placed widgets returns an empty array and is
            // skipped.
            val appWidgetManager = AppWidgetManager.getInstance(context)
            
            // 刷新透明桌面小部件
            val transparentWidgetIds = appWidgetManager.getAppWidgetIds(
                ComponentName(context, TransparentWidget::class.java)
            )
            for (widgetId in transparentWidgetIds) {
                TransparentWidgetHelper.updateTransparentWidget(context, appWidgetManager, widgetId)
            }
            
            // 刷新日历桌面小部件
            val calendarWidgetIds = appWidgetManager.getAppWidgetIds(
                ComponentName(context, WhiteWidget::class.java)
            )
            for (widgetId in calendarWidgetIds) {
                CalendarHelper.updateCalendarWidget(context, appWidgetManager, widgetId)
            }
            
            // 刷新黄历桌面小部件
            val almanacWidgetIds = appWidgetManager.getAppWidgetIds(
                ComponentName(context, AlmanacWidget::class.java)
            )
            for (widgetId in almanacWidgetIds) {
                app.calendar.widget.CalendarUtils.updateCalendarWidget(context, appWidgetManager, widgetId)
            }
            val anniversaryWidgetIds = appWidgetManager.getAppWidgetIds(
                ComponentName(context, AnniversaryListWidget::class.java)
            )
            for (widgetId in anniversaryWidgetIds) {
                CalendarHelper.updateAnniversaryListWidget(context, appWidgetManager, widgetId)
            }
            val menstrualWidgetIds = appWidgetManager.getAppWidgetIds(
                ComponentName(context, MenstrualWidget::class.java)
            )
            for (widgetId in menstrualWidgetIds) {
                CalendarWidgetUtils.updateMenstrualWidget(context, appWidgetManager, widgetId)
            }
            val dutyWidgetIds = appWidgetManager.getAppWidgetIds(
                ComponentName(context, DutyWidget::class.java)
            )
            for (widgetId in dutyWidgetIds) {
                CalendarWidgetUtils.updateDutyWidget(context, appWidgetManager, widgetId)
            }
            val eventListWidgetIds = appWidgetManager.getAppWidgetIds(
                ComponentName(context, EventListWidget::class.java)
            )
            for (widgetId in eventListWidgetIds) {
                WidgetUtils.updateWidget(
                    context,
                    appWidgetManager,
                    widgetId
                )
            }

            val colorfulWidgetIds = appWidgetManager.getAppWidgetIds(
                ComponentName(context, ColorfulWidget::class.java)
            )
            for (widgetId in colorfulWidgetIds) {
                ColorfulWidget.updateWidget(
                    context,
                    appWidgetManager,
                    widgetId
                )
            }
            // 刷新通知
            try {
                // If toggling the notification service throws, the notification with id 256 is
                // posted or cancelled here directly, according to the calendar-notification
                // setting.
                CalendarNotifications.toggleNotificationService(context)
            } catch (e: Exception) {
                val notificationManager = NotificationManagerCompat.from(context)
                if (AppSettings.settings.notificationCalendarEnable) {
                    val notification = CalendarNotifications.buildCalendarNotification(
                        context,
                        notificationManager
                    )
                    // Cancelling before notify makes the posted notification a fresh one rather
                    // than an update of the old one.
                    notificationManager.cancel(256)
                    notificationManager.notify(256, notification)
                    // The notification is posted even when notifications are disabled; that case
                    // is only logged and reported.
                    if (!notificationManager.areNotificationsEnabled()) {
                        val msg = "areNotificationsEnabled false"
                        ErrorReporter.logError(
                            "ERROR",
                            "NotificationHelper",
                            msg,
                            null,
                            Thread.currentThread()
                        )
                        Log.e("NotificationHelper", msg, null)
                    }
                } else {
                    notificationManager.cancel(256)
                }
            }
        }

        /**
         * Entry names are paths relative to the first call's parent. Zipping folder "logs" holding
         * "a.txt" with parent "" gives the entry "logs/a.txt".
         */
        @JvmStatic
        @Throws(IOException::class)
        fun zipFileRecursive(file: File, zipOutputStream: ZipOutputStream, parent: String) {
            val fileName = "${if (parent.isBlank()) "" else parent + File.separator}${file.name}"
            // Directories produce no entries of their own, so empty folders are absent from the
            // archive. A null listFiles result adds nothing.
            if (file.isDirectory) {
                file.listFiles()?.forEach { zipFileRecursive(it, zipOutputStream, fileName) }
                return
            }
            // putNextEntry closes any open previous entry. The caller still owns the stream and
            // must finish or close it.
            zipOutputStream.putNextEntry(ZipEntry(fileName))
            FileInputStream(file).use { fileInputStream ->
                val data = ByteArray(1024)
                var readLength: Int
                while (fileInputStream.read(data).also { readLength = it } > 0) {
                    zipOutputStream.write(data, 0, readLength)
                }
                zipOutputStream.flush()
            }
        }
    }

}
