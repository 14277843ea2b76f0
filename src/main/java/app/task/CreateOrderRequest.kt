package app.task

import app.device.DeviceInfo
import app.network.ApiClient
import kotlinx.coroutines.CoroutineScope
import me.sysavan.calendar.data.ClaimOrderData

/**
 * Asks the backend for a claim order paid with [payMethod] ("alipay_native" or "weixin"). A
 * refusal comes back as an ApiException; an empty answer as null.
 */
class CreateOrderRequest(private val payMethod: String) : suspend (CoroutineScope) -> ClaimOrderData? {
    override suspend fun invoke(scope: CoroutineScope): ClaimOrderData? =
        DeviceInfo.executeAndUnwrap(ApiClient.commonApi().createClaimOrder(payMethod))
}
