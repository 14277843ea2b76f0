package me.sysavan.calendar.sync

import android.content.Context

/**
 * Titles of the sync parts, by the tag each part logs under.
 */
object Tags {
    fun i18n(context: Context, tag: String?): String = when (tag) {
        "calendar" -> "日历"
        "event" -> "日程"
        "note" -> "备忘录"
        "IMAGE_FILE" -> "图片"
        "countdown_group" -> "倒数日分组"
        "anniversary" -> "纪念日"
        "duty" -> "排班"
        "duty_single_day" -> "单日调班"
        "menstruation" -> "例假"
        "daily_work_time" -> "工作时间"
        else -> "同步"
    }
}
