/*
 * Holds one analytics record with device properties and optional extra props, and hashes the
 * fields in order with a multiplier of 31.
 */
package me.sysavan.calendar.data

data class StatisticEvent(
    val timestamp: String,
    val sessionId: String,
    val eventName: String,
    val systemProps: SystemProps,
    val props: Map<String, Any>? = null
) {
    override fun hashCode(): Int {
        val result1 = timestamp.hashCode()
        val result2 = 31 * result1 + sessionId.hashCode()
        val result3 = 31 * result2 + eventName.hashCode()
        val result4 = 31 * result3 + systemProps.hashCode()
        // A null props map adds 0 to the hash.
        return 31 * result4 + (props?.hashCode() ?: 0)
    }
}
