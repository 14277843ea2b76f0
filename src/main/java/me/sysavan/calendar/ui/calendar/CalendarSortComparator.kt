/*
 * Orders calendar items by a stored sort order, and type picks the mode. Type 0 sorts a
 * CalendarFragment's cards by the SortOrder stored under each card's sid. Any other type sorts
 * countdown-group map entries by the CountdownGroupStatus stored under each key. In both modes the
 * favoured item maps to Long.MIN_VALUE and a missing order maps to Long.MAX_VALUE.
 */
package me.sysavan.calendar.ui.calendar

import me.sysavan.calendar.data.CountdownGroupStatus
import me.sysavan.calendar.data.SortOrder

class CalendarSortComparator(
    private val source: Any?,
    private val orderMap: LinkedHashMap<String, *>,
    private val type: Int
) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int {
        return when (type) {
            // In this mode, source must be a CalendarFragment.
            0 -> {
                val fragment = source as CalendarFragment
                // The evaluation button always goes first; cards without an order go last
                val sidA = fragment.getCardSidByItem(a)
                // Example: orderMap maps "a" to 3, so items with sids evaluation_button, "a" and
                // "x" get MIN_VALUE, 3 and MAX_VALUE.
                val orderA = if (sidA == "evaluation_button") {
                    Long.MIN_VALUE
                } else {
                    (orderMap[sidA] as SortOrder?)?.order ?: Long.MAX_VALUE
                }
                val sidB = fragment.getCardSidByItem(b)
                val orderB = if (sidB == "evaluation_button") {
                    Long.MIN_VALUE
                } else {
                    (orderMap[sidB] as SortOrder?)?.order ?: Long.MAX_VALUE
                }
                // compareTo avoids the overflow that subtracting MAX_VALUE from MIN_VALUE would
                // cause.
                orderA.compareTo(orderB)
            }
            else -> {
                // A null key or the pinned group key goes first; groups without a status go last
                val pinnedKey = source as String?
                val keyA = (a as Map.Entry<*, *>).key as String?
                val orderA = if (keyA != null && keyA != pinnedKey) {
                    (orderMap[keyA] as CountdownGroupStatus?)?.sortOrder ?: Long.MAX_VALUE
                } else {
                    // A null key and the pinned key both get MIN_VALUE, so they compare equal.
                    Long.MIN_VALUE
                }
                val keyB = (b as Map.Entry<*, *>).key as String?
                val orderB = if (keyB != null && keyB != pinnedKey) {
                    (orderMap[keyB] as CountdownGroupStatus?)?.sortOrder ?: Long.MAX_VALUE
                } else {
                    Long.MIN_VALUE
                }
                orderA.compareTo(orderB)
            }
        }
    }
}
