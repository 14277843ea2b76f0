/*
 * Fetches popularize entries on the IO dispatcher, shows only those whose id is in the fragment's
 * ids, then hides the loading indicator.
 */
package me.sysavan.calendar.ui.tools

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sysavan.base.extension.isAtLeastCreated
import me.sysavan.base.extension.setModels
import me.sysavan.calendar.data.PopularizeData
import app.task.MiscTask

class PopularizeLoader(private val fragment: PopularizeFragment) {

    suspend fun load() {
        val popularizeList: ArrayList<PopularizeData> = withContext(Dispatchers.IO) {
            @Suppress("UNCHECKED_CAST")
            MiscTask(3).run() as ArrayList<PopularizeData>
        }

        // The fragment may have left the created state during the IO wait. In that case its
        // binding is not touched.
        if (!fragment.isAtLeastCreated) {
            return
        }

        fragment.binding.list.setModels(popularizeList.filter { fragment.ids.contains(it.id) })
        fragment.binding.loading.hide()
    }

}
