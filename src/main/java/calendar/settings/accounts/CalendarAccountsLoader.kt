package calendar.settings.accounts

import e2.f0_2
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.j_2
import me.sysavan.calendar.ui.settings.calendarmanage.CalendarAccountsFragment

class CalendarAccountsLoader(val fragment: CalendarAccountsFragment) {

    /**
     * flowOn moves only the upstream loadCalendars work onto f0_2.b. Collection stays in the
     * caller's context and suspends until the flow ends.
     */
    suspend fun load() {
        fragment.calendarRepository.loadCalendars()
            .flowOn(f0_2.b)
            .collect(j_2(fragment, 2))
    }
}
