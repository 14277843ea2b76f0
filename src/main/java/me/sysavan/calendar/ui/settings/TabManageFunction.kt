/*
 * Handles a tab management list, with index choosing the job: index 0 handles a click on a tab
 * row, and any other index sets up the adapter. The adapter's binder callback is a new instance
 * with index 0, so row clicks return to onItemClick. A click either shows the pro message or flips
 * the tab's visibility in the hideTabs setting and posts a TabsChangedEvent.
 */
package me.sysavan.calendar.ui.settings

import app.adapter2.MultiTypeBindingAdapter
import calendar.AppSettings
import pay.TabsChangedEvent
import org.greenrobot.eventbus.EventBus
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.calendar.data.TabBarModel
import me.sysavan.calendar.data.TrialSet

class TabManageFunction constructor(
    @JvmField val fragment: TabManageFragment,
    @JvmField val index: Int,
) : (Any) -> Any {
    override fun invoke(item: Any): Any {
        when (index) {
            0 -> onItemClick(item as TabBarModel)
            else -> setAdapter(item as RecyclerAdapter)
        }
        return Unit
    }

    private fun setAdapter(adapter: RecyclerAdapter) {
        // Stable ids are turned on before any binder is registered.
        adapter.setHasStableIds(true)
        adapter.registerViewBinder(
            TabBarModel::class.java,
            MultiTypeBindingAdapter(
                TabManageFunction(fragment, 0),
                22
            )
        )
    }

    private fun onItemClick(item: TabBarModel) {
        val settings = AppSettings.settings
        // A user without pro and without the "hide_tabs" trial only gets the pro message, and
        // neither the item nor the settings change.
        if (!settings.isPro && !TrialSet.isTrial("hide_tabs")) {
            fragment.showProMessage()
        } else {
            item.enabled = !item.enabled
            // enabled has already been flipped, so a tab that is now shown leaves hideTabs and a
            // tab that is now hidden joins it.
            if (item.enabled) {
                settings.hideTabs.remove(item.key)
            } else {
                settings.hideTabs.add(item.key)
            }
            // Assigning the same set back runs the property's setter; changing the set in place
            // does not call it.
            settings.hideTabs = settings.hideTabs
            EventBus.getDefault().post(TabsChangedEvent())
        }
    }
}
