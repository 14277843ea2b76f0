/*
 * Runs block on each append and adds its non-null result to a list, flattening List results one
 * level.
 */
package me.sysavan.calendar.data

class CardLoader(
    val sid: String,
    val block: () -> Any?
) {
    fun append(list: MutableList<Any>) {
        val result = block() ?: return
        if (result is List<*>) {
            @Suppress("UNCHECKED_CAST")
            list.addAll(result as Collection<Any>)
        } else {
            list.add(result)
        }
    }
}
