/*
 * Creates a payment order for the chosen method and copies its claim id, secret and expiry onto
 * the fragment. It then moves the fragment from creating to waiting-for-payment and launches the
 * matching payment flow. Every failure ends in fragment.showError.
 */
package app.task

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sysavan.calendar.R
import me.sysavan.calendar.ui.claim.ClaimCodeFragment

class CreateOrderTask(
    private val fragment: ClaimCodeFragment,
    private val payMethod: String
) {
    suspend fun run() {
        try {
            val orderData = withContext(Dispatchers.IO, CreateOrderRequest(payMethod))
            // A null result is turned into an exception, so it reaches the same showError path as
            // other failures.
            if (orderData == null) {
                throw IllegalStateException(fragment.getString(R.string.text_get_code_order_failed_full))
            }
            // Checked before any fragment field is written, so an order it rejects leaves those
            // fields unchanged.
            fragment.validateOrder(orderData)
            fragment.claimId = orderData.claimId
            fragment.claimSecret = orderData.claimSecret
            fragment.expireTime = orderData.expireTime
            fragment.isCreatingOrder = false
            fragment.isWaitingPayment = true
            fragment.showBusy(R.string.text_creating_payment_order)

            // Any payMethod other than these two strings launches nothing after the busy message.
            if (payMethod == "alipay_native") {
                fragment.launchAliPay(orderData)
            } else if (payMethod == "weixin") {
                fragment.launchWechatPay(orderData)
            }

        } catch (e: Exception) {
            fragment.showError(e)
        }
    }
}
