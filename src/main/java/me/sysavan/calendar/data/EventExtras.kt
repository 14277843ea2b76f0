/*
 * Holds extra settings for one event; eventId is unique, so each event has at most one row.
 */
package me.sysavan.calendar.data

import com.dbflow5.annotation.Unique

open class EventExtras @JvmOverloads constructor(
  @Transient
  var id: Long? = null,
  @Unique
  var eventId: Long? = null,
  // 是否设置闹钟提醒
  @get:JvmName("isAlarmReminder")
  var alarmReminder: Boolean? = null
)
