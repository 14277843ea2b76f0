/*
 * Orders items for sorting, with the kind chosen at construction deciding which type the items are
 * cast to and which key is compared. Kind 0 and the default kind delegate to static comparers
 * elsewhere; the rest compare fields directly.
 */
package me.sysavan.calendar.ui.calendar

import me.sysavan.calendar.data.CalendarInfo
import me.sysavan.calendar.data.DutyItem
import me.sysavan.calendar.ui.tools.viewmodel.DutyViewModel
import schedule.view.CalendarEvent

class ItemComparator(val kind: Int) : Comparator<Any?> {
    override fun compare(left: Any?, right: Any?): Int {
        return when (kind) {
            0 -> CalendarFragment.compareItems(left, right)
            1 -> {
                if ((left as CalendarInfo).isPrimary == (right as CalendarInfo).isPrimary) {
                    // When both calendars are primary or both are not, they are ordered by id
                    // descending, and a null id counts as 0. For example, ids 5 and 9 give
                    // compareValues(9, 5) > 0, so 9 sorts first.
                    compareValues(right.id ?: 0L, left.id ?: 0L)
                } else {
                    // A primary calendar always sorts before a non-primary one.
                    if (left.isPrimary) -1 else 1
                }
            }
            2 -> compareValues((left as CalendarEvent).startDate, (right as CalendarEvent).startDate)
            // Negating the result sorts events by end date descending, so the latest end comes
            // first.
            3 -> -compareValues((left as CalendarEvent).endDate, (right as CalendarEvent).endDate)
            // Booleans compare false before true, so timed events precede all-day events.
            4 -> compareValues((left as CalendarEvent).isAllDay, (right as CalendarEvent).isAllDay)
            5 -> compareValues((left as CalendarEvent).startTime, (right as CalendarEvent).startTime)
            6 -> compareValues((left as CalendarEvent).endTime, (right as CalendarEvent).endTime)
            else -> DutyViewModel.compareDutyItems(left as DutyItem, right as DutyItem)
        }
    }
}
