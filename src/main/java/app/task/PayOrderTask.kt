/*
 * Runs the payment for a created order on the IO dispatcher and routes the returned status to the
 * fragment. 9000 starts status polling, 6001 reports cancellation, and any other value shows a
 * network error.
 */
package app.task

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sysavan.calendar.data.ClaimOrderData
import me.sysavan.calendar.ui.claim.ClaimCodeFragment

class PayOrderTask(
    private val fragment: ClaimCodeFragment,
    private val orderData: ClaimOrderData
) {
    suspend fun run() {
        val resultStatus = try {
            withContext(Dispatchers.IO, PayRequest(fragment, orderData))
        } catch (e: Exception) {
            fragment.showError(e)
            return
        }

        // The exception path returns before this line.
        fragment.isWaitingPayment = false
        when (resultStatus) {
            "9000" -> fragment.startStatusPolling()
            "6001" -> fragment.showPaymentCancelled()
            else -> fragment.showNetworkError()
        }
    }
}
