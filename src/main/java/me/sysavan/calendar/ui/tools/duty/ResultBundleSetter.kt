/*
 * Result handler that accepts a Bundle and ignores it, for places where a callback is required but
 * the result needs no handling.
 */
package me.sysavan.calendar.ui.tools.duty

import android.os.Bundle

object ResultBundleSetter : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) = Unit
}
