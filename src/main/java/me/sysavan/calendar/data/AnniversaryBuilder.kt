/*
 * Editable form of an Anniversary. create copies an existing record and splits its comma-separated
 * reminder string into integers, and build converts back by joining the list with commas. New
 * builders default to a yearly rule, the first palette colour, a fresh short id and sync status 0.
 */
package me.sysavan.calendar.data

import android.graphics.Color
import app.device.DeviceInfo
import app.recurrence.CalendarUtils
import calendar.AnniversaryUtils
import calendar.data.EventColors

class AnniversaryBuilder(
    var id: Long? = null,
    var title: String = "",
    var type: Int = 0,
    var who: String? = null,
    var rrule: String? = CalendarUtils.yearlyRule(),
    var year: Int,
    var month: Int,
    var day: Int,
    var isLunar: Boolean? = false,
    var lunarDate: String? = null,
    var lunarYear: String? = null,
    var remark: String? = null,
    var location: String? = null,
    var color: String? = EventColors.PALETTE.first(),
    var background: String? = null,
    var group: String? = null,
    var reminder: List<Int>? = null,
    var alarmReminder: Boolean? = null,
    var nextDate: Long? = null,
    var uniqueId: String? = DeviceInfo.generateShortId(),
    var etag: String? = null,
    var syncStatus: Int? = 0,
    var deleted: Int? = 0
) {
    /**
     * Parses color as a colour string, and any value that cannot be parsed yields 0 instead of
     * throwing.
     */
    val colorInt: Int
        get() {
            return try {
                Color.parseColor(color)
            } catch (e: Exception) {
                0
            }
        }

    /**
     * A year of zero or less means the year is unknown.
     */
    val hasYear: Boolean
        get() {
            return year > 0
        }

    fun build(): Anniversary {
        // A null list falls back to the default offsets, but an empty list is kept and stored as
        // an empty string.
        val reminder = reminder ?: AnniversaryUtils.defaultReminderOffsets
        val finalReminder = if (reminder.isEmpty())
            ""
        else reminder
            .map { it.toString() }
            .reduce { t, u ->
                "$t,$u"
            }

        return Anniversary(
            id,
            title,
            type,
            who,
            rrule,
            year,
            month,
            day,
            isLunar,
            lunarDate,
            lunarYear,
            remark,
            location,
            color,
            background,
            group,
            finalReminder,
            alarmReminder,
            nextDate,
            uniqueId,
            etag,
            syncStatus,
            deleted
        )
    }

    /**
     * Type 1 marks a birthday, and other types are not told apart here.
     */
    fun isBirthday(): Boolean {
        return type == 1
    }

    fun isLunarDate(): Boolean {
        return isLunar == true
    }

    companion object {
        /**
         * A missing uniqueId gets a newly generated one. Reminder entries that are not integers
         * are dropped, so "0,,x,60" gives [0, 60], and a null string stays null, so build later
         * uses the default offsets.
         */
        fun create(anniversary: Anniversary): AnniversaryBuilder {
            return AnniversaryBuilder(
                anniversary.id,
                anniversary.title ?: "",
                anniversary.type,
                anniversary.who,
                anniversary.rrule,
                anniversary.year,
                anniversary.month,
                anniversary.day,
                anniversary.isLunar,
                anniversary.lunarDate,
                anniversary.lunarYear,
                anniversary.remark,
                anniversary.location,
                anniversary.color,
                anniversary.background,
                anniversary.group,
                anniversary.reminder
                    ?.split(",")
                    ?.mapNotNull { it.toIntOrNull() },
                anniversary.isAlarmReminder,
                anniversary.nextDate,
                uniqueId = anniversary.uniqueId ?: DeviceInfo.generateShortId(),
                etag = anniversary.etag,
                syncStatus = anniversary.syncStatus,
                deleted = anniversary.deleted
            )
        }
    }
}
