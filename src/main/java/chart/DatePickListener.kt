package chart

/**
 * The work-time statistics of one unit for its line chart: hours worked and overtime hours per
 * month (yyyyMM), in the order the months were added.
 */
class DatePickListener(val unit: String) {
    val worktimeHours = LinkedHashMap<Int, Float>()
    val overtimeHours = LinkedHashMap<Int, Float>()
}
