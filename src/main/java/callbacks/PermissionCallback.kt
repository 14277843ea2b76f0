package callbacks

import me.sysavan.calendar.ui.calendar.CalendarFragment

/**
 * What runs on the calendar page once the calendar permissions are granted; [kind] picks it.
 * Kind 1 moves the calendar to the day of [value], a time in milliseconds.
 */
class PermissionCallback(
    private val value: Long,
    private val fragment: CalendarFragment,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> fragment.pendingSkipDate(value)
        }
    }
}
