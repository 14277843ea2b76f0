/*
 * Prepends a page of earlier countdown entries to the list. It then scrolls so that the item that
 * was first before the insert, now at position value.size, sits at the top, and it lowers
 * firstIndex by one step.
 */
package me.sysavan.calendar.ui.countdown

import kotlinx.coroutines.flow.FlowCollector
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.base.extension.scrollToPositionWithOffset
import me.sysavan.calendar.data.CountdownEntity

class PrevPageCollector(
    val fragment: BaseCountdownDateFragment,
) : FlowCollector<ArrayList<CountdownEntity>> {

    override suspend fun emit(value: ArrayList<CountdownEntity>) {
        val listAdapter = fragment.binding.list.adapter as RecyclerAdapter
        listAdapter.appendModels(0, value)
        listAdapter.notifyDataSetChanged()
        fragment.binding.list.scrollToPositionWithOffset(value.size, 0)
        fragment.firstIndex -= fragment.step
    }


}
