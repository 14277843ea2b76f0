/*
 * Tracks edits to a list as a baseline init plus pending added and deleted sets; list returns init
 * plus the additions, minus the deletions.
 */
package me.sysavan.calendar.data

data class SubModel<T>(
    val init: MutableList<T> = mutableListOf(),
    val added: MutableSet<T> = mutableSetOf(),
    val deleted: MutableSet<T> = mutableSetOf()
) {
    fun add(it: T) {
        if (it in deleted) deleted.remove(it)
        // An item already in init is only undeleted, so added holds only items that are not in
        // init.
        if (it !in added && it !in init) added.add(it)
    }

    /**
     * Marks every init item deleted instead of emptying init, so list is empty.
     */
    fun clear() {
        deleted.clear()
        deleted.addAll(init)
        added.clear()
    }

    val list: List<T> get() = (init + added).minus(deleted)

    fun init(it: List<T>) {
        init.clear()
        init.addAll(it)
    }

    fun isEmpty() = list.isEmpty()

    fun set(newData: List<T>) {
        val eDataSet = init.toSet()

        // Rebuilds both sets by comparing newData with init, e.g. init [a,b] and newData [b,c]
        // give added {c} and deleted {a}.
        val adding = newData.filter { it !in eDataSet }
        added.clear()
        added.addAll(adding)

        val newDataToSet = newData.toSet()
        val delete = init.filter { it !in newDataToSet }
        deleted.clear()
        deleted.addAll(delete)
    }
}
