package me.sysavan.calendar.ui.common

import kotlin.jvm.internal.Lambda

/**
 * Each invocation returns a new ThemeColorListener for the given activity.
 */
class AlarmViewSupplier(val activity: AlarmActivity) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return ThemeColorListener(activity, 0)
    }
}
