/*
 * Supplies a new ThemeColorListener for the given MainActivity on each call, always passing 1.
 */
package mainscreen

import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.ui.common.ThemeColorListener

class CalendarPanelFactory(private val activity: MainActivity) : () -> ThemeColorListener {
    override fun invoke(): ThemeColorListener {
        return ThemeColorListener(activity, 1)
    }
}
