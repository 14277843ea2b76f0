/*
 * Holds six nullable string fields as a data class with value equality.
 */
package me.sysavan.calendar.data

data class WXPayInfo(
        val appid: String?,
        val partnerid: String?,
        val prepayid: String?,
        val timeStamp: String?,
        val nonceStr: String?,
        val sign: String?)
