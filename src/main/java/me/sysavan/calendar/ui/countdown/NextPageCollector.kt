/*
 * Receives a page of countdown entries from the next-page flow and appends it to the end of the
 * list adapter. It then advances the fragment's lastIndex by one step, so the following page
 * starts after this one.
 */
package me.sysavan.calendar.ui.countdown

import kotlinx.coroutines.flow.FlowCollector
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.calendar.data.CountdownEntity

class NextPageCollector(
    val fragment: BaseCountdownDateFragment,
) : FlowCollector<ArrayList<CountdownEntity>> {

    override suspend fun emit(value: ArrayList<CountdownEntity>) {
        val listAdapter = fragment.binding.list.adapter as RecyclerAdapter
        listAdapter.appendModels(value)
        fragment.lastIndex += fragment.step
    }

}
