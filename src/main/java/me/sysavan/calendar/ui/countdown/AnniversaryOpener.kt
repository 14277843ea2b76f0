/*
 * Opens the details dialog for an anniversary handed to it and shows it on the fragment's activity
 * fragment manager. The kind value picks a branch in invoke; kind 0 and every other kind each
 * build the dialog from the same anniversary with the same factory call.
 */
package me.sysavan.calendar.ui.countdown

import me.sysavan.calendar.ui.countdown.anniversary.AnniversaryDetailsFactory
import me.sysavan.calendar.data.Anniversary

class AnniversaryOpener(
    @JvmField val fragment: AnniversaryFragment,
    val kind: Int
) :
    Function1<Anniversary, Unit> {

    override fun invoke(search: Anniversary) {
        when (kind) {
            0 -> {

                AnniversaryDetailsFactory.newInstance(
                    search
                ).show(
                    fragment.activityFragmentManager
                )

            }

            else -> {

                AnniversaryDetailsFactory.newInstance(
                    search
                ).show(
                    fragment.activityFragmentManager
                )

            }
        }
    }

}
