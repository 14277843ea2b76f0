package me.sysavan.calendar.ui.tools

import java.time.LocalDate
import java.time.ZoneOffset

/** The day's midnight in UTC (month 1 to 12), as the tools store their days. */
fun utc(year: Int, month: Int, day: Int): Long = LocalDate.of(year, month, day).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
