package worktime

import chart.DatePickListener
import me.sysavan.calendar.data.WorkTimeStatItem

/**
 * The statistics rows, the chart data per unit and the months (yyyyMM) on the charts' x axis.
 */
class WorkTimeResult(
    val workTimeStatItems: List<WorkTimeStatItem>,
    val statsMap: HashMap<String, DatePickListener>,
    val itemList: List<Int>
)
