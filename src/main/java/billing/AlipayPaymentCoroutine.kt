/*
 * Starts the Alipay SDK payment for an order and reports a launch event and a result event to
 * analytics. The method returns true only when the SDK's resultStatus equals "9000". An exception
 * is reported as an "error" result and then rethrown to the caller.
 */
package billing

import app.analytics.AnalyticsDispatcher
import com.alipay.sdk.app.PayTask
import me.sysavan.calendar.data.Order
import me.sysavan.calendar.ui.p.PFragment

suspend fun PFragment.alipayPaymentCoroutine(order: Order): Boolean {
    AnalyticsDispatcher.applyConfig(
        "premium_payment_sdk_launched",
        mapOf(Pair("payment_channel", "alipay_native"))
    )
    return try {
        // The PayTask is built on the fragment's activity, and payV2 receives the order's prepared
        // orderInfo string.
        val alipay = PayTask(activity)
        val result = alipay.payV2(order.orderInfo, true)
        // The map lookup yields null when the SDK result has no "resultStatus" entry, and that
        // null is passed on to getAliPaymentResult.
        val resultStatus = result["resultStatus"]
        val status = mapOf(
            Pair("payment_channel", "alipay_native"),
            Pair("result", getAliPaymentResult(resultStatus))
        )
        AnalyticsDispatcher.applyConfig("premium_payment_sdk_result", status)
        resultStatus == "9000"
    } catch (e: Exception) {
        AnalyticsDispatcher.applyConfig(
            "premium_payment_sdk_result", mapOf(
                Pair("payment_channel", "alipay_native"),
                Pair("result", "error")
            )
        )
        throw e
    }
}
