/*
 * Reads the stored device id, creating and saving a random one if it is missing, then sends it
 * with the code to the activate endpoint and returns the unwrapped response.
 */
package billing

import app.device.DeviceInfo
import app.network.ApiClient
import calendar.AppSettings
import com.dbflow5.StringUtils
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.activateDeviceCoroutine(code: String): Any? {
    val api = ApiClient.commonApi()
    val preferences = AppSettings.settings
    var deviceId = preferences.device
    if (StringUtils.isNullOrEmpty(deviceId)) {
        // A UUID with its dashes removed gives a 32-character hex id.
        deviceId = UUID.randomUUID().toString().replace("-", "")
        preferences.device = deviceId
    }
    return DeviceInfo.executeAndUnwrap(api.activate(deviceId!!, code.toString()))
}
