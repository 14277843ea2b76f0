package calendar.settings.accounts

import calendar.AppSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import me.sysavan.base.extension.setModels2
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Banner
import me.sysavan.calendar.ui.settings.calendarmanage.CalendarAccountsFragment

class CalendarAccountsLoader(val fragment: CalendarAccountsFragment) {

    /**
     * flowOn moves only the upstream loadCalendars work onto the IO dispatcher. Collection stays
     * in the caller's context and suspends until the flow ends: the list shows each account name
     * followed by its calendars, after the tip banner while that tip is on.
     */
    suspend fun load() {
        flow { emit(fragment.calendarRepository.loadCalendars()) }
            .flowOn(Dispatchers.IO)
            .collect { calendars ->
                val models = ArrayList<Any>()
                if (AppSettings.colorSettings.calendarAccountManageTip) {
                    models.add(
                        Banner(
                            fragment.getString(R.string.calendar_account_manage_tip),
                            null,
                            fragment.getString(R.string.got_it)
                        )
                    )
                }
                calendars.groupBy { it.accountName.orEmpty() }.forEach { (account, accountCalendars) ->
                    models.add(account)
                    models.addAll(accountCalendars)
                }
                fragment.binding.list.setModels2(models)
            }
    }
}
