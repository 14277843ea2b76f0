package app.format

import android.content.Context
import app.util4.CommonUtils
import me.sysavan.base.extension.DateFormats
import util.isChineseLocale
import java.util.Date
import java.util.TimeZone

/**
 * Date texts for dates of the current year (month and day) and of other years (with the year).
 */
object DateTextFormatter {
    @JvmStatic
    fun formatInYear(date: Date, context: Context, timeZone: TimeZone): String {
        val format = if (isChineseLocale(context)) DateFormats.monthDayFormat else DateFormats.monthDotDayFormat
        // The shared formatter's zone is overwritten on every call.
        format.timeZone = timeZone
        return format.format(date)
    }

    @JvmStatic
    fun formatWithYear(date: Date, context: Context, timeZone: TimeZone): String =
        CommonUtils.formatDateWithLayout(date, context, timeZone)
}
