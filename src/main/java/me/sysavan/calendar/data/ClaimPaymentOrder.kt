package me.sysavan.calendar.data

/**
 * 认领支付单的支付信息。
 *
 * @property url 支付链接地址。
 * @property orderId 订单号。
 * @property orderInfo 订单信息字符串。
 */
data class ClaimPaymentOrder(
    val url: String?,
    val orderId: String,
    val orderInfo: String?
)
