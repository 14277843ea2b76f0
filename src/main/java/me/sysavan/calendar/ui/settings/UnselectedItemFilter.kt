/*
 * Predicate telling whether an import-preview item is in the fragment's unselected collection.
 * Kind fixes the expected type: 0 Anniversary, 1 Menstruation, 2 DailyWorkTime, 3 Event and any
 * other Note. An item of another type throws ClassCastException before the lookup.
 */
package me.sysavan.calendar.ui.settings

import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.DailyWorkTime
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.Menstruation
import me.sysavan.calendar.data.Note

class UnselectedItemFilter(
    private val fragment: ImportPreviewFragment,
    private val kind: Int
) : (Any?) -> Boolean {
    /**
     * A null p1 throws as well, because every cast targets a non-null type.
     */
    override fun invoke(p1: Any?): Boolean {
        return when (kind) {
            0 -> {
                val value = p1 as Anniversary
                fragment.unselected.contains(value)
            }
            1 -> {
                val value = p1 as Menstruation
                fragment.unselected.contains(value)
            }
            2 -> {
                val value = p1 as DailyWorkTime
                fragment.unselected.contains(value)
            }
            3 -> {
                val value = p1 as Event
                fragment.unselected.contains(value)
            }
            else -> {
                val value = p1 as Note
                fragment.unselected.contains(value)
            }
        }
    }
}
