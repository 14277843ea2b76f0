/*
 * Models one calendar cell: the date, optional lunar data, week and rest/workday flags, and
 * attached extras. It also picks the short label shown under the day number. Both label members
 * walk a fixed priority chain: special lunar text first, then other candidates, and finally the
 * lunar day string. Day travels as a Parcelable, so writeToParcel and the Parcel constructor must
 * keep the same field order; info and extras are not written, so a read-back Day has both null.
 * equals and hashCode cover only the constructor fields.
 */
package me.sysavan.calendar.data

import android.os.Parcel
import android.os.Parcelable
import app.util.AppUtils.context
import app.calendar.render2.CalendarDayInfo
import app.calendar.render2.DayData
import me.sysavan.calendar.R

data class Day(
    var year: Int = 0,
    var month: Int = 0,
    override var dayOfMonth: Int = 0,
    var lunar: LunarDay? = null,
    val isFirstOfWeek: Boolean = false,
    override var isToday: Boolean = false,
    override var dayOfWeek: Int = 0,
    override var weekNum: Int = 0,
    override var isRest: Boolean = false,
    override var isWorkday: Boolean = false,
    override var info: Any? = null,
) : CalendarDayInfo, Parcelable, DayData {
    /**
     * Declared outside the constructor, so equals and hashCode ignore it; it is parceled last.
     */
    override var monthOffset: Int = 0
    /**
     * Mixed attachments such as Anniversary or NoCalendarPermission objects; null and empty both
     * mean none.
     */
    override var extras: List<Any?>? = null

    override val hasHoliday: Boolean
        get() = lunar?.holiday?.isNotEmpty() == true

    /**
     * True when any one of solar, fu or jiu is a non-empty string.
     */
    override val hasSolar: Boolean
        get() = lunar?.solar?.isNotEmpty() == true ||
                lunar?.fu?.isNotEmpty() == true ||
                lunar?.jiu?.isNotEmpty() == true

    override val hasObservance: Boolean
        get() = lunar?.observance?.isNotEmpty() == true

    override var showObservance = false

    /**
     * Priority: special lunar text, then an anniversary, then an observance, then the week number,
     * then the lunar day string. For example, with a birthday Anniversary whose who is null, the
     * result is its title.
     */
    override fun bottomText(
        showWeekNum: Boolean,
        showObservance: Boolean,
        showAnniversary: Boolean,
    ): String? {
        val holiday = lunar?.specialBottomText
        if (holiday != null) {
            return holiday
        }

        if (showAnniversary && hasAnniversary()) {
            val anniversary =
                extras?.firstOrNull { it is Anniversary } as? Anniversary
                    ?: return lunar?.dayOfMonthStr
            return if (anniversary.isBirthday) anniversary.who ?: anniversary.title
            else anniversary.title
        }

        if (showObservance) {
            val observance = lunar?.observance
            if (!observance.isNullOrEmpty()) {
                return observance
            }
        }
        // The week number replaces the lunar text only on the first day of a week, and only when
        // the caller asks for it.
        if (isFirstOfWeek && showWeekNum) {
            return context.getString(R.string.week_number, weekNum)
        }
        return lunar?.dayOfMonthStr
    }

    /**
     * Unlike the function above, this skips anniversaries, reads the showObservance field rather
     * than a parameter, and shows the week number on every first-of-week day.
     */
    override val bottomText: String?
        get() {
            val holiday = lunar?.specialBottomText
            if (holiday != null) {
                return holiday
            }
            if (showObservance) {
                val observance = lunar?.observance
                if (!observance.isNullOrEmpty()) {
                    return observance
                }
            }
            if (isFirstOfWeek) {
                return context.getString(R.string.week_number, weekNum)
            }
            return lunar?.dayOfMonthStr
        }

    /**
     * Tests for non-null rather than non-empty, so an empty holiday or solar string still counts
     * here, though not in hasHoliday or hasSolar.
     */
    override val bottomSpecial: Boolean
        get() = lunar?.holiday != null || lunar?.solar != null || lunar?.jiu != null || lunar?.fu != null

    // Parcelable相关方法
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(
            LunarDay::class.java.classLoader
        ),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        null
    ) {
        // Read after the primary constructor runs because writeToParcel writes monthOffset last.
        monthOffset = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(year)
        parcel.writeInt(month)
        parcel.writeInt(dayOfMonth)
        // Read back with LunarDay's class loader in the Parcel constructor, so LunarDay must be
        // Parcelable.
        parcel.writeParcelable(lunar, flags)
        // Booleans travel as bytes 1 or 0 and are read back as "not 0".
        parcel.writeByte(if (isFirstOfWeek) 1 else 0)
        parcel.writeByte(if (isToday) 1 else 0)
        parcel.writeInt(dayOfWeek)
        parcel.writeInt(weekNum)
        parcel.writeByte(if (isRest) 1 else 0)
        parcel.writeByte(if (isWorkday) 1 else 0)
        parcel.writeInt(monthOffset)
    }

    override fun describeContents(): Int = 0

    // 重写equals方法
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Day) {
            return false
        }

        // Two days that differ only in monthOffset, extras or showObservance compare equal.
        return year == other.year &&
                month == other.month &&
                dayOfMonth == other.dayOfMonth &&
                lunar == other.lunar &&
                isFirstOfWeek == other.isFirstOfWeek &&
                isToday == other.isToday &&
                dayOfWeek == other.dayOfWeek &&
                weekNum == other.weekNum &&
                isRest == other.isRest &&
                isWorkday == other.isWorkday &&
                info == other.info
    }

    // 重写hashCode方法
    override fun hashCode(): Int {
        // Combines the same fields as equals with multiplier 31, so equal days hash equally;
        // booleans map to 1231 and 1237, the values java.lang.Boolean.hashCode uses.
        var result = year
        result = 31 * result + month
        result = 31 * result + dayOfMonth
        result = 31 * result + (lunar?.hashCode() ?: 0)
        result = 31 * result + (if (isFirstOfWeek) 1231 else 1237)
        result = 31 * result + (if (isToday) 1231 else 1237)
        result = 31 * result + dayOfWeek
        result = 31 * result + weekNum
        result = 31 * result + (if (isRest) 1231 else 1237)
        result = 31 * result + (if (isWorkday) 1231 else 1237)
        result = 31 * result + (info?.hashCode() ?: 0)
        return result
    }

    override fun isWeekend(): Boolean = dayOfWeek == 1 || dayOfWeek == 7

    /**
     * Packs the date as yyyymmdd: year 12, month 3, day 7 gives 120307, so numeric order follows
     * date order.
     */
    fun getDateInt(): Int = 10000 * year + 100 * month + dayOfMonth

    /**
     * Never returns null, so callers can iterate without a check.
     */
    fun getRequiresExtras(): List<Any?> = extras ?: emptyList()

    override fun hasExtras(): Boolean = !extras.isNullOrEmpty()

    override fun hasAnniversary(): Boolean {
        val extras = this.extras ?: return false
        return extras.any { it is Anniversary }
    }

    /**
     * True only when there are non-anniversary extras and the first of them is not
     * NoCalendarPermission; later entries are not inspected.
     */
    override fun hasExtrasWithOutAnniversary(): Boolean {
        if (extras.isNullOrEmpty()) {
            return false
        }
        val extrasWithOutAnniversary = extras!!.filter { it !is Anniversary }
        if (extrasWithOutAnniversary.isEmpty()) {
            return false
        }
        return extrasWithOutAnniversary.first() !is NoCalendarPermission
    }

    override fun toString(): String = "Day{year=$year,month=$month,dayOfMonth=$dayOfMonth, lunar='$lunar', isToday=$isToday, dayOfWeek=$dayOfWeek}"

    /**
     * Other fields keep their defaults; with lunar null, both bottom texts return null for such a
     * day.
     */
    constructor(year: Int, month: Int, dayOfMonth: Int) : this() {
        this.year = year
        this.month = month
        this.dayOfMonth = dayOfMonth
    }

    /**
     * Named CREATOR so Android finds it as the static field a Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<Day> {
        override fun createFromParcel(parcel: Parcel): Day = Day(parcel)
        override fun newArray(size: Int): Array<Day?> = arrayOfNulls(size)
    }
}
