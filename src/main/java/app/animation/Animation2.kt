/*
 * Base for timestamp-driven animations that subclasses step and compare, sharing one decelerating
 * interpolator.
 */
package app.animation

import android.view.animation.DecelerateInterpolator

abstract class Animation2(val id: String) {
    abstract fun update(time: Long): Boolean

    abstract fun matches(other: Animation2): Boolean

    companion object {
        val interpolator = DecelerateInterpolator(1.6f)
    }
}
