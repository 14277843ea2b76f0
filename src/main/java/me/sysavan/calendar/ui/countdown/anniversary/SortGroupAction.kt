/*
 * When invoked, asks the given GroupManageFragment to update the sort order for its group.
 */
package me.sysavan.calendar.ui.countdown.anniversary

import me.sysavan.calendar.data.CountdownGroup

class SortGroupAction(
    private val fragment: GroupManageFragment,
    private val group: CountdownGroup
) : () -> Unit {

    override fun invoke() {
        fragment.updateSortOrder(group)
    }

}
