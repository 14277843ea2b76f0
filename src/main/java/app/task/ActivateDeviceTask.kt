/*
 * Activates this device with an activation code on the IO dispatcher, sending a device id kept in
 * AppSettings. run returns whatever executeAndUnwrap gives back for the activate call.
 */
package app.task

import app.network.ApiClient
import calendar.AppSettings
import app.device.DeviceInfo
import com.dbflow5.StringUtils
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ActivateDeviceTask(private val activationCode: String) {
    suspend fun run() = withContext(Dispatchers.IO) {
        // 使用应用内保存的 device，不存在时生成（32位hex）
        val api = ApiClient.api()
        val appSettings = AppSettings.settings
        var userDevice = appSettings.getDevice()
        if (StringUtils.isNullOrEmpty(userDevice)) {
            userDevice = UUID.randomUUID().toString().replace("-", "")
            // The id is saved at once, so later activations send the same id.
            appSettings.setDevice(userDevice)
        }
        DeviceInfo.executeAndUnwrap(api.activate(userDevice!!, activationCode))
    }
}
