/*
 * Describes the running app and device, including the debug flag, OS, locale, versions, device
 * model and uid, as carried by StatisticEvent.
 */
package me.sysavan.calendar.data

data class SystemProps(
    val isDebug: Boolean,
    val osName: String,
    val osVersion: String,
    val locale: String,
    val appVersion: String,
    val appBuildNumber: String,
    val sdkVersion: String,
    val deviceModel: String,
    val uid: String
) {
    /**
     * Folds all nine constructor fields in declaration order, multiplying by 31 at each step, the
     * same fields that the data-class equals compares.
     */
    override fun hashCode(): Int {
        val result1 = isDebug.hashCode()
        val result2 = 31 * result1 + osName.hashCode()
        val result3 = 31 * result2 + osVersion.hashCode()
        val result4 = 31 * result3 + locale.hashCode()
        val result5 = 31 * result4 + appVersion.hashCode()
        val result6 = 31 * result5 + appBuildNumber.hashCode()
        val result7 = 31 * result6 + sdkVersion.hashCode()
        val result8 = 31 * result7 + deviceModel.hashCode()
        return 31 * result8 + uid.hashCode()
    }
}
