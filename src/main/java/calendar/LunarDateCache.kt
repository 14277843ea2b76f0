package calendar

/**
 * Lunar dates by dateInt, keeping the maxSize most recently used entries.
 */
class LunarDateCache(private val maxSize: Int, initialCapacity: Int) {
    private val map = object : LinkedHashMap<Int?, Any?>(initialCapacity, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Int?, Any?>?): Boolean = size > maxSize
    }

    @Synchronized
    operator fun get(key: Int?): Any? = map[key]

    @Synchronized
    fun put(key: Int?, value: Any?) {
        map[key] = value
    }
}
