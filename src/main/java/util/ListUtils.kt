package util

/**
 * The list builders that callers reach as ListUtils.x; each hands on to the Kotlin collection
 * function of the same meaning.
 */
object ListUtils {
    @JvmStatic
    fun <T> arrayListOf(vararg items: T): ArrayList<T> = kotlin.collections.arrayListOf(*items)

    @JvmStatic
    fun <T> asList(vararg items: T): List<T> = items.asList()

    /** The index of the last item, -1 for an empty list. */
    @JvmStatic
    fun getLastIndex(items: List<*>): Int = items.lastIndex
}
