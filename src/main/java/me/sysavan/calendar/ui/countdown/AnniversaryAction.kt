/*
 * Runs one of two actions for an anniversary fragment: kind 0 reloads the fragment, and any other
 * kind opens the add-anniversary dialog, built from null and the fragment's "group" argument.
 */
package me.sysavan.calendar.ui.countdown

import me.sysavan.calendar.ui.countdown.anniversary.AddAnniversaryFactory

class AnniversaryAction(
    @JvmField val fragment: AnniversaryFragment,
    val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> fragment.reload()
            else -> AddAnniversaryFactory.create(
                null,
                fragment.arguments?.getString("group"),
            ).show(fragment.activityFragmentManager)
        }
    }
}
