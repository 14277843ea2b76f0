/*
 * Runs an action on the fragment's event repository: kind 0 refreshes events, and any other kind
 * clears them.
 */
package search.ui

import me.sysavan.calendar.ui.search.SearchFragment

class SearchRefreshAction(val fragment: SearchFragment, val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> fragment.eventRepository.refreshEvents()
            else -> fragment.eventRepository.clearEvents()
        }
    }
}
