/*
 * Computes the statistics on the IO dispatcher, then updates the views only if the fragment still
 * has a context once the work finishes.
 */
package worktime

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sysavan.calendar.ui.tools.worktime.WorkTimeStatisticsFragment

suspend fun loadWorkTimeData(fragment: WorkTimeStatisticsFragment) {
    val result = withContext(Dispatchers.IO) {
        fragment.calculateData()
    }
    fragment.context ?: return
    fragment.updateViews(result)
}
