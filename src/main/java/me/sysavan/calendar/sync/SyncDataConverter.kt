package me.sysavan.calendar.sync

import android.util.Base64

/**
 * Turns sync payloads and their file names into the form kept on the WebDAV server: Base64 of the
 * UTF-8 text; file names URL-safe and without padding, so that any name is a valid path segment.
 */
object SyncDataConverter {

    private const val NAME_FLAGS = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING

    fun encode(data: String): String = Base64.encodeToString(data.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    fun decode(data: String): String = String(Base64.decode(data.trim(), Base64.NO_WRAP), Charsets.UTF_8)

    fun encodeFilename(name: String): String = Base64.encodeToString(name.toByteArray(Charsets.UTF_8), NAME_FLAGS)

    fun decodeFilename(name: String): String = String(Base64.decode(name, NAME_FLAGS), Charsets.UTF_8)
}
