/*
 * Models a countdown group as a node in a tree, where addChild links a child and sets its parent
 * back-reference, and level and fillByChildren walk those links. The type constants decide which
 * groups can be edited, deleted or disabled, and what statusId they report.
 */
package me.sysavan.calendar.data

class CountdownGroup(
        val type: Int,
        val name: String,
        var sortOrder: Long,
        var visible: Boolean = true,
        var parentName: String? = null
) {

    val canDisable: Boolean get() = !isNormalOrAnniversary()

    fun isNormalOrAnniversary(): Boolean {
        return type == TYPE_NORMAL || type == TYPE_ANNIVERSARY
    }

    val canEdit: Boolean get() = type == TYPE_NORMAL

    val canDelete: Boolean get() = type == TYPE_NORMAL

    var parent: CountdownGroup? = null

    val children: MutableList<CountdownGroup> = mutableListOf()

    fun addChild(child: CountdownGroup) {
        children.add(child)
        child.parent = this
    }

    fun removeChild(group: CountdownGroup) {
        children.remove(group)
    }

    /**
     * Normal groups use their name as the id, while built-in types map to fixed markers.
     */
    val statusId: String get() = when (type) {
        TYPE_ANNIVERSARY -> "@ANNIVERSARY@"
        TYPE_NORMAL -> name
        TYPE_VACATION -> "@VACATION@"
        TYPE_POPULAR_HOLIDAY -> "@POPULAR_HOLIDAY@"
        TYPE_SOLAR -> "@SOLAR@"
        else -> name
    }

    /**
     * This is a depth-first pre-order walk that excludes the group itself: A with children B(C)
     * and D yields B, C, D.
     */
    fun fillByChildren(result: ArrayList<Any>) {
        children.forEach { group ->
            result.add(group)
            group.fillByChildren(result)
        }
    }

    /**
     * A root gives -1 + 1 = 0, and a grandchild gives 2.
     */
    val level: Int get() = (parent?.level ?: -1) + 1

    override fun toString(): String {
        return "CountdownGroup@${super.toString()}(type=$type, name='$name', sortOrder=$sortOrder, visible=$visible, parentName=$parentName, parent=${parent?.name}, children=$children)"
    }

    companion object {

        const val TYPE_NORMAL = 0
        const val TYPE_ANNIVERSARY = 1
        const val TYPE_VACATION = 2
        const val TYPE_POPULAR_HOLIDAY = 3
        const val TYPE_SOLAR = 4
    }
}
