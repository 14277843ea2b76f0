package me.sysavan.calendar.ui

import androidx.viewbinding.ViewBinding
import me.sysavan.base.common.PermissionFragment
import me.sysavan.calendar.MainActivity

/**
 * A page of the main screen's bottom tabs (calendar, events, countdown, tools). MainFragment asks
 * the shown tab whether back may leave the app: a tab in a mode of its own (selection, editing)
 * says no until that mode ends.
 */
abstract class TabFragment<D : ViewBinding> : PermissionFragment<MainActivity, D>() {
    private var exitAllowed = true

    val canExit: Boolean
        get() = exitAllowed

    fun setCanExit(canExit: Boolean) {
        exitAllowed = canExit
    }
}
