package me.sysavan.calendar.ui.countdown

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import me.sysavan.base.extension.getModels
import me.sysavan.base.extension.notifyDataChanged
import me.sysavan.base.extension.scrollToPositionWithOffset
import me.sysavan.base.extension.setModels

class DataFlowCollector(private val fragment: BaseCountdownDateFragment) {

    suspend fun collect() {
        fragment.dataGenerator.flowOn(Dispatchers.Default)
            .collect { list ->
                if (list.isEmpty()) {
                    // An empty batch still sets the list when nothing was loaded before;
                    // otherwise the adapter is only notified.
                    if (fragment.binding.list.getModels().isEmpty()) {
                        fragment.binding.list.setModels(list)
                    } else {
                        fragment.binding.list.notifyDataChanged()
                    }
                } else {
                    // First non-empty batch: the list is reset to position 0 before the data
                    // is stored and shown. Later pages come through NextPageCollector and
                    // PrevPageCollector, not through this flow.
                    if (fragment.binding.list.getModels().isEmpty()) {
                        fragment.binding.list.scrollToPositionWithOffset(0, 0)
                    }
                    fragment.binding.list.setModels(list)
                    fragment.scrollToNearly(list)
                }
            }
    }
}
