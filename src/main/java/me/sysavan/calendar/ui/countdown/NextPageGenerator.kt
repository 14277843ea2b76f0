/*
 * Emits one page from the fragment's generateCountdown, asking for step days starting at offset
 * lastIndex; for example, step 30 gives the range 0..29.
 */
package me.sysavan.calendar.ui.countdown

import kotlinx.coroutines.flow.FlowCollector
import me.sysavan.calendar.data.CountdownEntity

suspend fun FlowCollector<ArrayList<CountdownEntity>>.generateNextPage(fragment: BaseCountdownDateFragment) {
    emit(
        fragment.generateCountdown(
            fragment.lastIndex,
            IntRange(0, fragment.step - 1)
        ),
    )
}
