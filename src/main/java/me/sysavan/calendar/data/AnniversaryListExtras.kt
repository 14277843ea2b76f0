package me.sysavan.calendar.data

import app.recurrence.JsonUtil

/**
 * Extra settings of the anniversary list widget: the group whose anniversaries it lists (null for
 * all of them). Kept as JSON in WidgetSimpleConfig.extraInfo.
 */
data class AnniversaryListExtras(
    var group: String? = null,
) : WidgetExtras {
    fun toJson(): String = JsonUtil.gson.toJson(this)
}
