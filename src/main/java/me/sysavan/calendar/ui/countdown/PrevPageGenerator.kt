/*
 * Emits a page computed from offset firstIndex - 1 over the range firstIndex..lastIndex, so it
 * spans lastIndex - firstIndex + 1 days; for example, indices -30 and 30 give 61 days.
 */
package me.sysavan.calendar.ui.countdown

import kotlinx.coroutines.flow.FlowCollector
import me.sysavan.calendar.data.CountdownEntity

suspend fun FlowCollector<ArrayList<CountdownEntity>>.generatePrevPage(fragment: BaseCountdownDateFragment) {
    emit(
        fragment.generateCountdown(
            fragment.firstIndex - 1,
            IntRange(fragment.firstIndex, fragment.lastIndex)
        )
    )
}
