package me.sysavan.calendar.ui.countdown

import kotlinx.coroutines.flow.FlowCollector
import me.sysavan.calendar.data.CountdownEntity

class PreviousPageCollector(private val fragment: BaseCountdownDateFragment) {

    suspend fun collect(sharedFlow: FlowCollector<ArrayList<CountdownEntity>>) {
        val dateRange = fragment.step.let {
            0 until it
        }
        // Covers the step days before firstIndex, ending the day before it, which is already
        // loaded.
        val result = fragment.generateCountdown(fragment.firstIndex - fragment.step - 1, dateRange)
        sharedFlow.emit(result)
    }
}
