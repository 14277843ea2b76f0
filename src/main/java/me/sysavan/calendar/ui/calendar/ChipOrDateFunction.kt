/*
 * A callable with two unrelated modes chosen by kind. The untyped target and p1 are cast for each
 * mode, so passing the wrong types throws a ClassCastException.
 */
package me.sysavan.calendar.ui.calendar

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import com.google.android.material.chip.Chip
import app.device.CalendarHelper
import java.util.Calendar
import theme.Theme
import theme.ThemeBase

/**
 * kind 为 0 时把以 1900 年为起点偏移 value 天的日期写入结果 Bundle，
 * 否则按主题和颜色 value 设置 Chip 的样式
 */
class ChipOrDateFunction(
    val target: Any,
    val value: Int,
    val kind: Int
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                val bundle = p1 as Bundle
                val calendar = target as Calendar
                // clear() resets every field first, so the month, day and time left in the reused
                // Calendar do not leak into the result. Only the year set next and the day offset
                // in value count.
                calendar.clear()
                CalendarHelper.setYear(calendar, 1900)
                calendar.add(Calendar.DATE, value)
                // Stored under "date", the key that AddCountdownGroupDialogFactory reads when it
                // selects a day.
                bundle.putInt("date", CalendarHelper.toDateInt(calendar))
            }
            else -> {
                val view = p1 as View
                // Views that are not a Chip are left untouched.
                if (view is Chip) {
                    val theme = target as Theme
                    view.setTextColor(theme.textColor)
                    view.chipBackgroundColor = ColorStateList.valueOf(theme.backgroundColor)
                    // The ripple and the icon tint use value passed through withAlpha(…, 20),
                    // while the checked icon tint uses value unchanged.
                    view.rippleColor = ColorStateList.valueOf(ThemeBase.withAlpha(value, 20))
                    view.chipIconTint = ColorStateList.valueOf(ThemeBase.withAlpha(value, 20))
                    view.checkedIconTint = ColorStateList.valueOf(value)
                }
            }
        }
    }
}
