/*
 * Describes a date reached by adding a year, month and day offset to an Anniversary's date.
 * createTitle picks a localized label from whichever offset is set, days writes the shifted date
 * into a caller's Calendar and returns its epoch milliseconds, and isValid bounds lunar results.
 * timeInMillis is a mutable slot this class never fills, and the Parcelable members carry all five
 * fields in a fixed order.
 */
package me.sysavan.calendar.data

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import me.sysavan.calendar.R
import app.device.setDayOfMonth
import app.device.CalendarHelper
import app.device.setMonthNumber
import app.device.setYear
import java.util.Calendar

data class AnniversaryOffset(
    val anniversary: Anniversary,
    val year: Int,
    val month: Int,
    val day: Int,
    var timeInMillis: Long? = null
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them; a null anniversary throws through
     * the non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<Anniversary>(Anniversary::class.java.classLoader)!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readValue(Long::class.java.classLoader) as? Long
    )

    private fun createAnniversaryTitle(cxt: Context): String {
        // The first positive unit wins: year 0, month 3, day 5 yields the month title with 3, and
        // all zero or negative falls to the today title.
        if (year > 0) {
            return cxt.getString(R.string.anniversary_counter_title_year, year)
        }
        if (month > 0) {
            return cxt.getString(R.string.anniversary_counter_title_month, month)
        }
        if (day > 0) {
            return cxt.getString(R.string.anniversary_counter_title_day, day)
        }
        return cxt.getString(R.string.anniversary_counter_title_today)
    }

    private fun createBirthdayTitle(cxt: Context): String {
        if (year > 0) {
            // Ages 60 through 100 in steps of ten use a separate string resource; 59 or 61 use the
            // general one.
            return when (year) {
                60, 70, 80, 90, 100 -> cxt.getString(R.string.birthday_counter_title_small, year)
                else -> cxt.getString(R.string.birthday_counter_title, year)
            }
        }
        // A month offset of exactly 1 is checked before the general month case, so it gets its own
        // string.
        if (month == 1) {
            return cxt.getString(R.string.birthday_counter_title_today)
        }
        if (month > 0) {
            return cxt.getString(R.string.anniversary_counter_title_month, month)
        }
        if (day > 0) {
            return cxt.getString(R.string.anniversary_counter_title_day, day)
        }
        return cxt.getString(R.string.birthday_counter_title_today_2)
    }

    fun createTitle(context: Context) =
        if (anniversary.isBirthday) {
            createBirthdayTitle(context)
        } else {
            createAnniversaryTitle(context)
        }

    fun days(
        calendar: Calendar
    ): Long {
        // Clearing first keeps any time of day or leftover field from the caller's Calendar out of
        // the result; the passed Calendar is mutated.
        calendar.clear()
        calendar.setYear(anniversary.year)
        calendar.setMonthNumber(anniversary.month)
        calendar.setDayOfMonth(anniversary.day)

        // Each offset is added to the field just set from the anniversary; the month is read back
        // as Calendar.MONTH, so it goes through the index setter, not the number setter.
        calendar.setYear(calendar.get(Calendar.YEAR) + year)
        CalendarHelper.setMonthIndex(calendar, calendar.get(Calendar.MONTH) + month)
        calendar.setDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH) + day)

        // Epoch milliseconds at the start of the target day in the calendar's zone, not a count of
        // days.
        return calendar.timeInMillis
    }

    fun isValid(): Boolean {
        // Only lunar anniversaries are bounded: base year 2000 with offset 100 gives 2100 and
        // passes, while offset 101 fails; a null isLunar counts as not lunar.
        if (anniversary.isLunar == true) {
            return anniversary.year + this.year <= 2100
        }
        return true
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(anniversary, flags)
        parcel.writeInt(year)
        parcel.writeInt(month)
        parcel.writeInt(day)
        // writeValue lets a null timeInMillis come back as null rather than zero.
        parcel.writeValue(timeInMillis)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnniversaryOffset> {
        override fun createFromParcel(parcel: Parcel): AnniversaryOffset {
            return AnniversaryOffset(parcel)
        }

        override fun newArray(size: Int): Array<AnniversaryOffset?> {
            return arrayOfNulls(size)
        }
    }
}
