/*
 * Handles clicks on calendar list items, and the constructor's type picks the action. Type 0 opens
 * the duty assistant and type 1 opens the work-time editor, both with the model cast to an
 * integer. Type 2 dismisses an announcement, and any other type opens the announcement's url in
 * ActionActivity before dismissing it. Dismissing records the id in announcementShown and drops
 * the item from the list's models.
 */
package me.sysavan.calendar.ui.calendar

import android.content.Intent
import calendar.AppSettings
import me.sysavan.base.extension.models
import me.sysavan.calendar.data.Announcement
import me.sysavan.calendar.ui.common.ActionActivity
import me.sysavan.calendar.ui.tools.duty.DutyAssistantFragment
import me.sysavan.calendar.ui.tools.worktime.WorkTimeEditorDialogFragment

class CalendarActionHandler(
    private val fragment: CalendarFragment,
    private val type: Int
) : Function1<Any?, Unit> {

    override fun invoke(model: Any?) {
        when (type) {
            0 -> {
                DutyAssistantFragment.newInstance((model as Number).toInt())
                    .show(fragment.activityFragmentManager)
            }
            1 -> {
                WorkTimeEditorDialogFragment.newInstance((model as Number).toInt())
                    .show(fragment.childFragmentManager, null)
            }
            2 -> {
                // The model must be an Announcement here, or the cast throws; an announcement
                // without an id is still removed from the list.
                val announcement = model as Announcement
                announcement.id?.let { id ->
                    AppSettings.colorSettings.apply {
                        // The set is read, changed, then assigned back, so the property's setter
                        // sees the new id.
                        val shown = announcementShown
                        shown.add(id)
                        announcementShown = shown
                    }
                }
                fragment.binding.list.apply {
                    // This assigns a new filtered list, which drops every item equal to the
                    // announcement.
                    models = models.filter { it != announcement }
                }
            }
            else -> {
                val announcement = model as Announcement
                Intent(fragment.requireContext(), ActionActivity::class.java).apply {
                    action = "action_show_web"
                    putExtra("url", announcement.url)
                }.also { fragment.startActivity(it) }
                // Dismissal is posted to the root view and runs 1000 ms after the web activity has
                // been started.
                fragment.binding.root.postDelayed({
                    announcement.id?.let { id ->
                        AppSettings.colorSettings.apply {
                            val shown = announcementShown
                            shown.add(id)
                            announcementShown = shown
                        }
                    }
                    fragment.binding.list.apply {
                        models = models.filter { it != announcement }
                    }
                }, 1000)
            }
        }
    }
}
