package me.sysavan.calendar.data.vacation

/**
 * 假期安排
 */
data class VacationPlan(
    val year: Int,
    val items: List<Vacation>
)
