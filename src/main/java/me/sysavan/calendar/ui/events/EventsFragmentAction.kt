/*
 * Runs one EventsFragment action, chosen by kind. The actions are: reload; refresh system events
 * and the calendar observer, then reload; request calendar permissions with kind 1 as the
 * follow-up; or hide or show the sync progress bar together with the search icon.
 */
package me.sysavan.calendar.ui.events

import android.Manifest
import calendar.AlarmHelper
import app.calendar.widget.setGone
import app.calendar.widget.setVisible
class EventsFragmentAction(val fragment: EventsFragment, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> fragment.reloadData()
            1 -> {
                fragment.systemEventRepository.refresh()
                AlarmHelper.registerCalendarObserver()
                fragment.reloadData()
            }

            // A new kind-1 action is passed as the block to run, so the refresh and reload follow
            // the permission step.
            2 -> fragment.doActionOrRequestPermission(
                null,
                1,
                arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
                EventsFragmentAction(fragment, 1)
            )

            3 -> {
                // Kinds 3 and above skip the view changes when the fragment has no context.
                if (fragment.context != null) {
                    fragment.binding.pbSync.setGone()
                    fragment.showSearchIcon(true)
                }
            }

            else -> {
                if (fragment.context != null) {
                    fragment.binding.pbSync.setVisible()
                    fragment.showSearchIcon(false)
                }
            }

        }
    }
}
