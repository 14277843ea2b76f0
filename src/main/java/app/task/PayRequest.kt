package app.task

import calendar.ProService
import kotlinx.coroutines.CoroutineScope
import me.sysavan.calendar.data.ClaimOrderData
import me.sysavan.calendar.ui.claim.ClaimCodeFragment

/**
 * Hands the claim order to the Alipay SDK and gives its resultStatus ("9000" paid, "6001"
 * cancelled, anything else failed).
 */
class PayRequest(
    private val fragment: ClaimCodeFragment,
    private val orderData: ClaimOrderData
) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? =
        ProService.payWithAli(fragment.requireActivity(), orderData.order.orderInfo)
}
