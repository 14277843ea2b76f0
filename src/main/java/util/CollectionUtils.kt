package util

/**
 * The list and set conversions that callers reach as CollectionUtils.x; each hands on to the
 * Kotlin collection function of the same meaning.
 */
object CollectionUtils {
    @JvmStatic
    fun <T> toList(items: Iterable<T>): List<T> = items.toList()

    @JvmStatic
    fun <T> toArrayList(items: Collection<T>): ArrayList<T> = ArrayList(items)

    @JvmStatic
    fun <T> toHashSet(items: Iterable<T>): HashSet<T> = items.toHashSet()

    @JvmStatic
    fun toIntArray(items: Collection<Int>): IntArray = items.toIntArray()

    /** The item at index, or null when index is outside the list. */
    @JvmStatic
    fun <T> getOrNull(items: List<T>?, index: Int): T? = items?.getOrNull(index)

    /** A new list of first's items followed by second's. */
    @JvmStatic
    fun <T> concatLists(first: Collection<T>, second: Iterable<T>): MutableList<T> = (first + second).toMutableList()

    /** Sorts the list in place. */
    @JvmStatic
    fun <T> sortList(items: MutableList<T>, comparator: (T, T) -> Int) = items.sortWith(Comparator(comparator))
}

/** A one-item list of the receiver. */
fun <T> T.toSingletonList(): MutableList<T> = mutableListOf(this)
