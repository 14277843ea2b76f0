/*
 * Holds a date as separate year, 1-based month and day numbers, and converts it to padded text, a
 * Date, a packed integer or a weekday number.
 */
package me.sysavan.calendar.data

import app.device.CalendarHelper
import java.util.Calendar
import java.util.Date

/**
 * 年月日
 */
data class YearMonthDay(val year: Int, val month: Int, val day: Int) {
  fun format(sp: String): String {
    return String.format("%d$sp%02d$sp%02d", year, month, day)
  }

  fun toDate(calendar: Calendar): Date {
    // Clears every field first, so the caller's calendar is changed and the Date has zero time of
    // day.
    calendar.clear()
    CalendarHelper.setYear(calendar, year)
    CalendarHelper.setMonthNumber(calendar, month)
    CalendarHelper.setDayOfMonth(calendar, day)
    return calendar.time
  }

  fun toInt(): Int {
    // Packs as yyyymmdd, e.g. 2024-03-05 gives 20240305; from(Int) splits it back.
    return year * 10000 + month * 100 + day
  }

  /**
   * 基蔡勒公式算法
   */
  fun toWeekInt(): Int {
    var year = year
    var month = month
    // January and February count as months 13 and 14 of the previous year, as the formula
    // requires.
    if (month == 1 || month == 2) {
      year--
      month += 12
    }
    // Yields 0 for Sunday through 6; e.g. 2024-01-01 sums to 2549, and 2549 % 7 = 1, Monday.
    return ((year + (2 * month + 3 * (month + 1) / 5 + day) + year / 4 - year / 100 + year / 400 + 1) % 7)
  }

  companion object {
    /**
     * 从int日期获取
     */
    @JvmStatic
    fun from(dateInt: Int): YearMonthDay {
      val year = dateInt / 10000
      val month = dateInt / 100 % 100
      val day = dateInt % 100
      return YearMonthDay(year, month, day)
    }

    /**
     * 从Calendar获取
     */
    @JvmStatic
    fun from(calendar: Calendar): YearMonthDay {
      val year = calendar[Calendar.YEAR]
      val month = CalendarHelper.getMonthNumber(calendar)
      val day = calendar[Calendar.DAY_OF_MONTH]
      return YearMonthDay(year, month, day)
    }

    /**
     * 基蔡勒公式算法
     */
    fun toWeekInt(calendar: Calendar): Int {
      var calendarYear = calendar[Calendar.YEAR]
      var calendarMonth = CalendarHelper.getMonthNumber(calendar)
      if (calendarMonth == 1 || calendarMonth == 2) {
        calendarYear--
        calendarMonth += 12
      }
      return (calendarYear + (2 * calendarMonth + 3 * (calendarMonth + 1) / 5 + calendar[Calendar.DAY_OF_MONTH]) + calendarYear / 4
          - calendarYear / 100 + calendarYear / 400 + 1) % 7
    }
  }
}
