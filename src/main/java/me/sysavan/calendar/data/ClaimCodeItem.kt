package me.sysavan.calendar.data

/**
 * 已生效的认领码数据。
 *
 * @property code 认领码字符串。
 * @property memberNo 会员编号。
 * @property payType 支付类型标识。
 * @property paidTime 支付时间戳。
 */
data class ClaimCodeItem(
    val code: String,
    val memberNo: Long,
    val payType: String,
    val paidTime: Long
)
