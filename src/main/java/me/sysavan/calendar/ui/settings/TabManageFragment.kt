/*
 * Builds the tab-management list: four TabBarModel rows for the calendar, events, countdown and
 * tools tabs, with item actions routed to TabManageFunction. Each row's enabled flag comes from
 * the stored hidden-tab set. That set only counts for pro users or during an active "hide_tabs"
 * trial. showProMessage offers the reward dialog for that same feature key.
 */
package me.sysavan.calendar.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import calendar.AppSettings
import app.dialog.RewardDialogFactory
import app.util.dp
import app.calendar.widget.getStatusBarHeight
import me.sysavan.base.extension.setModels2
import me.sysavan.base.extension.setUpAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.data.TabBarModel
import me.sysavan.calendar.data.TrialSet
import me.sysavan.calendar.databinding.FragmentTabManageBinding
import me.sysavan.calendar.ui.common.BackableFragment

class TabManageFragment : BackableFragment<FragmentTabManageBinding>() {

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.list.setUpAdapter(TabManageFunction(this, 1))
        val settings = AppSettings.settings
        // Without pro or a trial, the stored set is ignored. For example, a saved hideTabs of
        // {"tools"} still leaves all four tabs enabled.
        val hideTabs = if (settings.isPro || TrialSet.isTrial("hide_tabs")) {
            settings.hideTabs
        } else {
            emptySet()
        }
        // The calendar tab is fixed: always enabled and not editable. The other three leave
        // editable unset and are disabled only when their key is in hideTabs.
        binding.list.setModels2(
            listOf(
                TabBarModel(
                    id = R.id.navigation_calendar,
                    key = "calendar",
                    name = R.string.navigation_calendar,
                    icon = R.drawable.ic_tab_lunar_calendar,
                    enabled = true,
                    editable = false
                ),
                TabBarModel(
                    id = R.id.navigation_event,
                    key = "events",
                    name = R.string.tab_bar_events,
                    icon = R.drawable.ic_tab_note,
                    enabled = "events" !in hideTabs
                ),
                TabBarModel(
                    id = R.id.navigation_countdown,
                    key = "countdown",
                    name = R.string.tab_bar_count_days,
                    icon = R.drawable.ic_tab_countdown,
                    enabled = "countdown" !in hideTabs
                ),
                TabBarModel(
                    id = R.id.navigation_tools,
                    key = "tools",
                    name = R.string.tools_title,
                    icon = R.drawable.ic_tab_tools,
                    enabled = "tools" !in hideTabs
                )
            )
        )
        binding.collapsingToolbarLayout.let {
            val layoutParams = it.layoutParams
            // Height is the status bar height plus 152dp, truncated to whole pixels. For example,
            // a 72 px status bar with 152dp resolving to 456 px gives 528 px. Assigning
            // layoutParams back makes the view request a new layout.
            layoutParams.height =
                (requireContext().getStatusBarHeight() + 152.dp).toInt()
            it.layoutParams = layoutParams
        }
    }

    internal fun showProMessage() {
        // Uses the "hide_tabs" key, the same one the trial check in setupUI reads.
        RewardDialogFactory.createRewardDialog("hide_tabs").show(childFragmentManager, null)
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTabManageBinding {
        return FragmentTabManageBinding.inflate(inflater, container, false)
    }
}
