/*
 * A row in a tree of work-time statistics. Passing a parent adds the new row to that parent's
 * children while it is built, and expand holds the row's open state.
 */
package me.sysavan.calendar.data

class WorkTimeStatItem(
    val title: String,
    val value: String,
    val flag: Int,
    val tipType: Int? = null,
    val parent: WorkTimeStatItem? = null
) {
    companion object {
        const val TIP_WEEKEND = 1
        const val TIP_VACATION = 2
    }

    var children: MutableList<WorkTimeStatItem>? = null
    var expand = false

    init {
        if (parent != null) {
            parent.addChild(this)
        }
    }

    fun addChild(item: WorkTimeStatItem) {
        if (children == null) {
            children = mutableListOf()
        }
        children?.add(item)
    }

    val hasChild: Boolean
        get() = !children.isNullOrEmpty()

    /**
     * Depth from the root: a root is 0 and its child is 1.
     */
    val level: Int
        get() {
            var level = -1
            if (parent != null) {
                level = parent.level
            }
            level++
            return level
        }
    /**
     * Adds the parent's id to this title's hash plus flag: root "A" with flag 1 gets 66, and its
     * child "B" with flag 0 gets 132.
     */
    val itemId: Long
        get() = (parent?.itemId ?: 0L) + title.hashCode() + flag
}
