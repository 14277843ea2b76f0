package me.sysavan.calendar.data

/**
 * 认领状态查询返回的数据。
 *
 * @property claimId 认领单号。
 * @property status 当前状态。
 * @property claimToken 认领 token，可为 null。
 * @property tokenExpireTime token 过期时间戳，可为 null。
 */
data class ClaimStatus(
    val claimId: String,
    val status: String,
    val claimToken: String?,
    val tokenExpireTime: Long?
)
