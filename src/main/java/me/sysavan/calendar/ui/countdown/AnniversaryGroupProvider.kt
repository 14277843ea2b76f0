/*
 * Supplies position labels for the fragment's list. The label is the group of the Anniversary at
 * that position, but only when that group differs from this provider's own group; otherwise, and
 * for items that are not Anniversary, the label is null.
 */
package me.sysavan.calendar.ui.countdown

import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.calendar.data.Anniversary
import app.selection.PositionLabelProvider

class AnniversaryGroupProvider(
    @JvmField val fragment: AnniversaryFragment,
    @JvmField val group: String?
) : PositionLabelProvider {

    override fun getPositionLabel(position: Int): String? {
        val item =
            (fragment.binding.list.adapter as RecyclerAdapter).getItem(position)
        if (item is Anniversary) {
            if (item.group != null && item.group != group) {
                return item.group
            }
        }
        return null
    }

}
