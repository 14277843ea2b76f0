package me.sysavan.calendar.data

/**
 * 工作时长统计模型
 */
class WorkTimeStatModel(
    val totalMap: MutableMap<String, Float> = LinkedHashMap(), val worktimeMap: MutableMap<String, Float> = LinkedHashMap()
    , val worktimeWeekendMap: MutableMap<String, Float> = LinkedHashMap()
    , val worktimeVacationMap: MutableMap<String, Float> = LinkedHashMap()
    , val overtimeMap: MutableMap<String, Float> = LinkedHashMap()
    , val overtimeWeekendMap: MutableMap<String, Float> = LinkedHashMap()
    , val overtimeVacationMap: MutableMap<String, Float> = LinkedHashMap()
    , var totalDayCount: MutableSet<Int> = HashSet()
    , var worktimeDayCount: MutableSet<Int> = HashSet()
    , var worktimeWeekendDayCount: MutableSet<Int> = HashSet()
    , var worktimeVacationDayCount: MutableSet<Int> = HashSet()
    , var overtimeDayCount: MutableSet<Int> = HashSet()
    , var overtimeWeekendDayCount: MutableSet<Int> = HashSet()
    , var overtimeVacationDayCount: MutableSet<Int> = HashSet()
)
