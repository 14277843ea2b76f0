package worktime

import me.sysavan.calendar.data.WorkTimeStatItem

/**
 * statsMap and itemList are untyped and nullable, so readers must cast them and handle null.
 */
class WorkTimeResult(
    val workTimeStatItems: List<WorkTimeStatItem>,
    val statsMap: HashMap<*, *>?,
    val itemList: ArrayList<*>?
)
