package me.sysavan.calendar.data

/**
 * 认领支付订单数据。
 *
 * @property claimId 认领单号。
 * @property claimSecret 认领密钥。
 * @property amountFen 支付金额（分）。
 * @property expireTime 订单过期时间戳。
 * @property order 支付订单详情。
 */
data class ClaimOrderData(
    val claimId: String,
    val claimSecret: String,
    val amountFen: Int,
    val expireTime: Long,
    val order: ClaimPaymentOrder
)
