/*
 * Builds a card-settings title: type 0 gives the countdown tip, and any other type gives the
 * recent-countdown tip filled with recentCountdownCount, read on each call.
 */
package me.sysavan.calendar.ui.calendar

import calendar.AppSettings
import me.sysavan.calendar.R

class ManageCardTitleSupplier(
    private val fragment: ManageCardFragment,
    private val type: Int
) : () -> String {

    override fun invoke(): String {
        return when (type) {
            0 -> fragment.getString(R.string.settings_tip_show_card_countdown)
            else -> fragment.getString(
                R.string.settings_tip_show_card_recent_countdown,
                AppSettings.settings.recentCountdownCount
            )
        }
    }
}
