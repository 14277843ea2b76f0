package me.sysavan.calendar.ui.countdown

import kotlinx.coroutines.flow.FlowCollector
import me.sysavan.calendar.data.CountdownEntity

class PreviousPageCollector(private val fragment: BaseCountdownDateFragment) {

    suspend fun collect(sharedFlow: FlowCollector<ArrayList<CountdownEntity>>) {
        val dateRange = fragment.step.let {
            0..it
        }
        // Starts one step before firstIndex; the range 0..step is inclusive, so it spans step + 1
        // offsets.
        val result = fragment.generateCountdown(fragment.firstIndex - fragment.step, dateRange)
        sharedFlow.emit(result)
    }
}
