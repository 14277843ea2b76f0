/*
 * Holds nullable id, title, content, data and url fields; the companion object fixes id numbers 1
 * to 4.
 */
package me.sysavan.calendar.data

data class PopularizeData(val id: Int?, val title: String?, val content: String?, val data: String?, val url: String?) {
    companion object {
        const val ID_ELE = 1
        const val ID_MEITUAN = 2
        const val ID_ALIPAY = 3
        const val ID_AMAP = 4
    }
}
