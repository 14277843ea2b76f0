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
    , var totalDayCount: Set<Int> = HashSet()
    , var worktimeDayCount: Set<Int> = HashSet()
    , var worktimeWeekendDayCount: Set<Int> = HashSet()
    , var worktimeVacationDayCount: Set<Int> = HashSet()
    , var overtimeDayCount: Set<Int> = HashSet()
    , var overtimeWeekendDayCount: Set<Int> = HashSet()
    , var overtimeVacationDayCount: Set<Int> = HashSet()
)
