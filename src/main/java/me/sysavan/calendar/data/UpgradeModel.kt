/*
 * Reads an update-check JSON string. Bad input becomes an empty object, so each getter reads on
 * every access and gives 0L or null for a missing key instead of throwing.
 */
package me.sysavan.calendar.data

import org.json.JSONException
import org.json.JSONObject

class UpgradeModel(json: String) {
    private val jsonObject: JSONObject

    init {
        jsonObject = try {
            JSONObject(json)
        } catch (e: Exception) {
            JSONObject()
        }
    }

    val version: Long
        get() = try {
            jsonObject.getLong("version")
        } catch (e: JSONException) {
            e.printStackTrace()
            0L
        }

    val changeLog: String?
        get() = try {
            jsonObject.getString("changelog")
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }

    val download: String?
        get() = try {
            jsonObject.getString("download")
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
}
