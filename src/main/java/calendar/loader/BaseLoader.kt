package calendar.loader

import daygrid.CalendarCell
import java.util.Calendar
import me.sysavan.calendar.data.MonthData

/**
 * Base of the month loaders of the tool calendars: builds the month grids around a month, counted
 * in months from the minimum supported date.
 */
abstract class BaseLoader {

    /** Working calendars of one loader; each load overwrites them. */
    val cursorCalendar: Calendar = Calendar.getInstance()
    val tempCalendar: Calendar = Calendar.getInstance()
    val monthStart: Calendar = Calendar.getInstance()
    val cursor: Calendar = Calendar.getInstance()

    /**
     * The month before [monthOffset], that month and the month after, as far as they could be
     * built. [flag] is the loader's own option.
     */
    abstract fun loadMonths(monthOffset: Int, flag: Boolean): ArrayList<MonthData<CalendarCell>>

    companion object {
        /** Shared scratch calendars of the main thread. */
        val calendar: Calendar = Calendar.getInstance()
        val baseCalendar: Calendar = Calendar.getInstance()

        /**
         * Start (ms) of the first week of 1900 for the chosen first day of the week; week numbers
         * count whole weeks from it. The week-start setting sets it again.
         */
        var firstWeekStart: Long = Calendar.getInstance().run {
            clear()
            set(1900, Calendar.JANUARY, 1)
            set(Calendar.DAY_OF_WEEK, firstDayOfWeek)
            timeInMillis
        }
    }
}
