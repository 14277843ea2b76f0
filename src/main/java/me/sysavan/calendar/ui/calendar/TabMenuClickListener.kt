/*
 * Forwards a tab's menu item click to that tab's own onMenuItemClick, with the kind choosing which
 * fragment type the tab is cast to. It also implements the function-reference contract, arity and
 * string rendering, and defines value equality over the tab, class, tag and two fixed fields.
 * Because kind takes part in neither equals nor hashCode, two listeners that differ only in kind
 * compare equal and hash alike.
 */
package me.sysavan.calendar.ui.calendar

import java.io.Serializable
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection
import me.sysavan.calendar.ui.TabFragment
import me.sysavan.calendar.ui.countdown.CountdownFragment
import me.sysavan.calendar.ui.events.EventsFragment
import me.sysavan.calendar.ui.tools.ToolsFragment

/**
 * The argument is cast to Int, or converted through Number for CountdownFragment. A non-numeric
 * item id fails with a ClassCastException.
 */
class TabMenuClickListener(val tab: TabFragment<*>, val tabClass: Class<*>, val tag: String, val kind: Int) : Function1<Any?, Unit>, FunctionBase<Unit>, Serializable {
    val flag: Boolean = false
    val level: Int = 4

    override val arity: Int
        get() = 1

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            // Identity short-circuits to true. Otherwise every compared field must match, and flag
            // and level are constants, so in practice only tab, tabClass and tag decide equality.
            if (other !is TabMenuClickListener || flag != other.flag || level != other.level || tab != other.tab || tabClass != other.tabClass || tag != other.tag) {
                return false
            }
        }
        return true
    }

    override fun hashCode(): Int {
        var result = tab.hashCode()
        result = 31 * result + tabClass.hashCode()
        // Fixed constants are mixed into the hash in the same 31-multiplier chain as the fields,
        // so the hash depends only on tab, tabClass and tag.
        result = 31 * result + 1611192311
        result = 31 * result + tag.hashCode()
        result = 31 * result + (if (flag) 1231 else 1237)
        result = 31 * result + 1
        result = 31 * result + level
        return result
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                (tab as CalendarFragment).onMenuItemClick(p1 as Int)
            }
            1 -> {
                (tab as CountdownFragment).onMenuItemClick((p1 as Number).toInt())
            }
            2 -> {
                (tab as EventsFragment).onMenuItemClick(p1 as Int)
            }
            else -> {
                (tab as ToolsFragment).onMenuItemClick(p1 as Int)
            }
        }
    }

    /**
     * The string form is rendered by Kotlin's lambda renderer rather than from the fields.
     */
    override fun toString(): String = Reflection.renderLambdaToString(this)
}
