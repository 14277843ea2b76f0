/*
 * Asks the server for a payment order on one channel, identifying the device by its stored id,
 * which is generated and saved on first use. It records in analytics whether the order was
 * created.
 */
package billing

import app.analytics.AnalyticsDispatcher
import app.device.DeviceInfo
import app.network.ApiClient
import calendar.AppSettings
import com.dbflow5.StringUtils
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import me.sysavan.calendar.data.Order

suspend fun CoroutineScope.createOrderCoroutine(channel: String): Order? {
    return try {
        val api = ApiClient.commonApi()
        // 获取设备id，不是空的
        val setting = AppSettings.settings
        var deviceId = setting.device
        // Both null and empty count as missing, so an empty stored id is replaced as well.
        if (StringUtils.isNullOrEmpty(deviceId)) {
            // 生成一个deviceId并保存
            deviceId = UUID.randomUUID().toString().replace("-", "")
            setting.device = deviceId
        }
        val order: Order? = DeviceInfo.executeAndUnwrap(api.order(channel, deviceId!!))
        // A null order is reported as a failure but is still returned to the caller, not thrown.
        val result = if (order == null) {
            "premium_payment_order_failed"
        } else {
            "premium_payment_order_created"
        }
        AnalyticsDispatcher.applyConfig(result, mapOf(Pair("payment_channel", channel)))
        order
    } catch (e: Exception) {
        // A thrown exception is also reported as a failed order and then rethrown, so the caller
        // still sees it.
        AnalyticsDispatcher.applyConfig("premium_payment_order_failed", mapOf(Pair("payment_channel", channel)))
        throw e
    }
}
