package me.sysavan.calendar.data

import android.os.Parcel
import android.os.Parcelable
import calendar.LunarCalendar

/**
 * 农历的一天：农历年、干支、月日的名称，及这天的节气、节日、纪念日、伏、九、生肖
 */
data class LunarDay(
    var year: Int = 0,
    var era: String? = null,//干支年
    var eraMonth: String? = null,//干支月
    var eraDay: String? = null,//干支日
    var monthStr: String? = null,//农历月份，闰月以"闰"开头
    var dayOfMonthStr: String? = null,//农历日
    var solar: String? = null,//节气
    var holiday: String? = null,//节日
    var observance: String? = null,//纪念日
    var fu: String? = null,
    var jiu: String? = null,
    var zodiac: String? = null,//生肖
) : Parcelable, Comparable<LunarDay> {

    /** Month and day names together, e.g. 正月初一. */
    val lunarDate: String
        get() = "${monthStr ?: ""}${dayOfMonthStr ?: ""}"

    /** What the calendar shows under the date in place of the day name: a holiday, else a solar term. */
    val specialBottomText: String?
        get() = holiday ?: solar

    /** Orders by year, then month (a leap month after its normal month), then day. */
    override fun compareTo(other: LunarDay): Int =
        compareValuesBy(this, other, { it.year }, { it.monthOrder() }, { it.dayOrder() })

    private fun monthOrder(): Int {
        val name = monthStr ?: return 0
        val leap = name.startsWith("闰")
        val month = LunarCalendar.monthNames.entries.firstOrNull { it.value == name.removePrefix("闰") }?.key ?: 0
        return month * 2 + if (leap) 1 else 0
    }

    private fun dayOrder(): Int =
        LunarCalendar.dayNames.entries.firstOrNull { it.value == dayOfMonthStr }?.key ?: 0

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(year)
        parcel.writeString(era)
        parcel.writeString(eraMonth)
        parcel.writeString(eraDay)
        parcel.writeString(monthStr)
        parcel.writeString(dayOfMonthStr)
        parcel.writeString(solar)
        parcel.writeString(holiday)
        parcel.writeString(observance)
        parcel.writeString(fu)
        parcel.writeString(jiu)
        parcel.writeString(zodiac)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LunarDay> {
        override fun createFromParcel(parcel: Parcel): LunarDay = LunarDay(parcel)
        override fun newArray(size: Int): Array<LunarDay?> = arrayOfNulls(size)
    }
}
