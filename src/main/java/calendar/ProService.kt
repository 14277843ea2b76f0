package calendar

import android.app.Activity
import app.device.CalendarHelper
import app.network.ApiClient
import app.network.ApiException
import app.device.DeviceInfo
import billing.activateDeviceCoroutine
import billing.createOrderCoroutine
import billing.deactivateDeviceCoroutine
import com.alipay.sdk.app.PayTask
import kotlinx.coroutines.coroutineScope
import me.sysavan.calendar.data.CalendarPrice
import me.sysavan.calendar.data.Order

/**
 * The licence side of the premium page: the device's licence check, prices, activation codes and
 * orders, all answered by the app's backend. Refusals come back as [ApiException].
 */
object ProService {

    /** The device's licence state; without a stored device id it is "not pro" with no call. */
    @JvmStatic
    fun check(): CheckResult = CalendarHelper.getDeviceAuth(false)

    @JvmStatic
    fun getPrices(): List<CalendarPrice> =
        listOfNotNull(DeviceInfo.executeAndUnwrap(ApiClient.commonApi().price()) as CalendarPrice?)

    suspend fun activate(code: String): Any? = coroutineScope { activateDeviceCoroutine(code) }

    suspend fun deactivate(code: String): Any? = coroutineScope { deactivateDeviceCoroutine(code) }

    suspend fun createOrder(type: String): Order =
        coroutineScope { createOrderCoroutine(type) } ?: throw ApiException("order_not_created")

    /** Hands the order to the Alipay SDK and gives its resultStatus ("9000" paid, "6001" cancelled). */
    @JvmStatic
    fun payWithAli(activity: Activity, orderInfo: String?): String? =
        PayTask(activity).payV2(orderInfo, true)["resultStatus"]
}
