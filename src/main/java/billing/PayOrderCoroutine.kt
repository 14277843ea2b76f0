/*
 * Runs a purchase: it shows progress, fetches an order for the payment type, then hands the order
 * to the WeChat or Alipay flow. A null order cancels the pay flow. Any exception clears
 * pendingPaymentType and, if the fragment is at least created, shows a toast, refreshes the models
 * and dismisses the progress.
 */
package billing

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import me.sysavan.base.extension.isAtLeastCreated
import me.sysavan.calendar.R
import me.sysavan.calendar.ui.p.PFragment

suspend fun PFragment.payOrderCoroutine(paymentType: String) {
    try {
        showProgress(getString(R.string.right_in_process))
        val order = getOrder(paymentType) ?: run {
            cancelPay()
            return
        }
        // Set before either flow starts, and cleared again on each failing branch below.
        pendingPaymentType = paymentType
        when (paymentType) {
            "weixin" -> {
                // After a successful WeChat launch pendingPaymentType stays set; it is cleared
                // only when payWithWechat returns false.
                if (!payWithWechat(order)) {
                    pendingPaymentType = null
                }
                // Dismissal runs in a separate lifecycle coroutine, which yields first and skips
                // dismissal if the fragment has lost its context.
                lifecycleScope.launch {
                    dismissProgressCoroutine()
                }
            }

            "alipay_native" -> {
                // Only the exact result "success" refreshes the models; any other value clears the
                // pending type.
                if (payWithAli(order) == "success") {
                    updateModels()
                } else {
                    pendingPaymentType = null
                }
                dismissProgress()
            }
        }
    } catch (e: Exception) {
        pendingPaymentType = null
        e.printStackTrace()
        if (isAtLeastCreated) {
            showToast(getString(R.string.can_not_resolve_onr_time_activation_code))
            updateModels()
            dismissProgress()
        }
    }
}
