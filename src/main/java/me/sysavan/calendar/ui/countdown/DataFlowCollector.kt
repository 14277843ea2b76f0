package me.sysavan.calendar.ui.countdown

import e2.f0_2
import kotlinx.coroutines.flow.flowOn

class DataFlowCollector(private val fragment: BaseCountdownDateFragment) {

    suspend fun collect() {
        fragment.dataGenerator.flowOn(f0_2.a)
            .collect { (isNext, list) ->
                if (list.isEmpty()) {
                    // An empty batch still calls displayData when nothing was loaded before;
                    // otherwise only onDataUpdated runs.
                    if (fragment.oldData.isEmpty()) {
                        fragment.displayData()
                    } else {
                        fragment.onDataUpdated()
                    }
                } else {
                    when {
                        // First non-empty batch: the pager is reset to position 0 before the data
                        // is stored and shown.
                        fragment.oldData.isEmpty() -> {
                            fragment.movePageTo(0, false)
                            fragment.oldData.putAll(list)
                            fragment.displayData()
                        }

                        isNext -> {
                            fragment.onDataUpdated()
                            fragment.oldData.putAll(list)
                            if (list.isNotEmpty()) {
                                fragment.movePageTo(
                                    fragment.dataReverseMap[fragment.maxIndex] + 2,
                                    false
                                )
                            }
                            fragment.notifyPagerDataChanged()
                        }

                        else -> {
                            // The position is read before putAll and displayData, so it uses the
                            // mapping from before the earlier page is added.
                            val index = fragment.dataReverseMap[fragment.minIndex] + 1
                            fragment.oldData.putAll(list)
                            fragment.displayData()
                            if (list.isNotEmpty()) {
                                fragment.movePageTo(index, false)
                            }
                        }
                    }
                    fragment.onCountdownNotEmpty()
                }
                // The loading flag and shouldMoveToToday are reset after every batch, empty or
                // not.
                fragment.loading.set(false)
                fragment.shouldMoveToToday = false
            }
    }
}
