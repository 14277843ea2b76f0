/*
 * Reacts to changes of the list's selection type. 0 means nothing is selected and restores the
 * normal toolbar; any other value shows the action toolbar with a newly built menu. It also
 * enables the back callback only while something is selected, sets whether the fragment may exit,
 * and passes the type on to the touch-select decoration.
 */
package me.sysavan.calendar.ui.events

import android.view.Menu
import android.view.MenuItem
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.ui.common.decoration.TouchSelectDecoration
import app.calendar.widget.setGone
class SelectionModeListener(
    val fragment: EventsFragment,
    val selectDecoration: TouchSelectDecoration,
    val adapter: RecyclerAdapter,
) : (Int) -> Unit {
    override fun invoke(selectType: Int) {
        // 0 表示未选择
        fragment.backCallback.isEnabled = selectType != 0
        if (selectType == 0) {
            fragment.showWithAlpha(fragment.binding.toolbar)
            fragment.binding.toolbarAction.setGone()
            fragment.setCanExit(true)
        } else {
            // 从无选择到有选择的变化则显示Toolbar，表现为Toolbar部分的淡入
            fragment.binding.toolbar.setGone()
            fragment.showWithAlpha(fragment.binding.toolbarAction)
            // Clearing before inflating stops repeated non-zero calls from adding duplicate items.
            fragment.binding.toolbarAction.menu.clear()
            fragment.binding.toolbarAction.inflateMenu(R.menu.toolbar_event_selection)
            // Moving the selection to a picked date (EventsFragment.onMenuItemClick, itemSelect).
            fragment.binding.toolbarAction.menu.add(Menu.NONE, R.id.itemSelect, Menu.NONE, R.string.move_selected_to_date)
                .setIcon(R.drawable.ic_round_move_up_24)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            fragment.binding.toolbarAction.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    // The delete item is passed to the fragment's menu handler as
                    // itemDeleteSelected.
                    R.id.menu_item_delete -> fragment.onMenuItemClick(R.id.itemDeleteSelected)
                    R.id.itemSelect -> fragment.onMenuItemClick(R.id.itemSelect)
                    R.id.menu_item_copy -> fragment.copyEvents()
                    R.id.menu_item_share_pic -> fragment.sharePic()
                }
                // Every click is reported as handled, including ids not matched above.
                true
            }
            // Navigation clears the selection by setting the adapter's selectType to 0.
            fragment.binding.toolbarAction.setNavigationOnClickListener { adapter.selectType = 0 }
            fragment.tryShowFeatureDialog()
            fragment.setCanExit(false)
        }
        // The decoration is told the new type in both branches.
        selectDecoration.onSelectTypeChanged(selectType)
    }
}
