/*
 * Reads every Menstruation row on the IO dispatcher and sorts it in memory with the newest date
 * first. Back on the main thread, it puts the rows into the list and hides the loading indicator.
 * The job runs in the fragment's lifecycleScope, so it is cancelled when that scope ends.
 */
package me.sysavan.calendar.ui.tools.menstrual

import androidx.lifecycle.lifecycleScope
import com.dbflow5.query.SQLite
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.sysavan.base.extension.setModels2
import me.sysavan.calendar.data.Menstruation
import me.sysavan.calendar.data.db.CalendarDatabase

fun MenstrualListFragment.loadMenstrualList() = lifecycleScope.launch(context = Dispatchers.Main, block = {
    val list = withContext(Dispatchers.IO) {
        SQLite.select().from(Menstruation::class).queryList(CalendarDatabase.get()).sortedByDescending {
            it.date
        }
    }
    binding.list.setModels2(list)
    binding.loading.hide()
})
