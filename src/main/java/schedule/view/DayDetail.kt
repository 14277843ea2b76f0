package schedule.view

/**
 * What a day cell shows besides its number: lunar date, festivals and terms, holiday or make-up
 * workday marks and anniversaries. Filled by the calendar's data loader.
 */
class DayDetail(val month: Int, val day: Int) {
    var lunarMonth: String? = null
    var lunarDay: String? = null
    var holidayName: String? = null
    var festival: String? = null
    var solar: String? = null
    var fuName: String? = null
    var jiuName: String? = null
    var anniversaryTitle: String? = null
    var hasAnniversary = false
    var weekOfYear = 0
    var isFirstDayOfWeek = false
    var isToday = false
    var isWeekend = false
    var isHoliday = false
    var isWorkday = false
    var isSelected = false

    /** Key of the lunar anniversaries (AnniversaryUtils.groupLunar): lunar month and day, "腊月初八". */
    val monthKey: String get() = lunarMonth ?: ""
    val dayKey: String get() = lunarDay ?: ""

    // The texts a cell may show under its number, highest priority first.
    val text1: String? get() = holidayName
    val text2: String? get() = festival
    val text3: String? get() = solar
    val text4: String? get() = anniversaryTitle
    val text5: String? get() = fuName
    val text6: String? get() = jiuName

    /** A make-up workday gets the "work" label, a day off the "rest" hint. */
    val hasLabel: Boolean get() = isWorkday
    val hasHint: Boolean get() = isHoliday
    val showIcon: Boolean get() = hasAnniversary
    val showWeekNumber: Boolean get() = isFirstDayOfWeek
    val weekNumber: Int get() = weekOfYear
}
