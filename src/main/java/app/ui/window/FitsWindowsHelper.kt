/*
 * Applies inset padding to a view only on the sides whose fit flags are set; readAttributes loads
 * those flags from the FitsWindowsChild styleable.
 */
package app.ui.window

import android.content.Context
import android.util.AttributeSet
import android.view.View
import me.sysavan.base.R

class FitsWindowsHelper(
    val view: View
) {
    var fitTop = false
    var fitBottom = false
    var fitLeft = false
    var fitRight = false

    /**
     * Sides that are not enabled keep the view's current padding; left and right map to relative
     * start and end, so in a right-to-left layout fitLeft governs the right edge.
     */
    fun applyPadding(start: Int, top: Int, end: Int, bottom: Int) {
        view.setPaddingRelative(
                if (fitLeft) start else view.paddingStart,
                if (fitTop) top else view.paddingTop,
                if (fitRight) end else view.paddingEnd,
                if (fitBottom) bottom else view.paddingBottom
        )
    }

    fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FitsWindowsChild)
        // Each flag's current value is the default when the attribute is absent; the typed array
        // is recycled after reading.
        fitTop = typedArray.getBoolean(R.styleable.FitsWindowsChild_fitTop, fitTop)
        fitBottom = typedArray.getBoolean(R.styleable.FitsWindowsChild_fitBottom, fitBottom)
        fitLeft = typedArray.getBoolean(R.styleable.FitsWindowsChild_fitLeft, fitLeft)
        fitRight = typedArray.getBoolean(R.styleable.FitsWindowsChild_fitRight, fitRight)
        typedArray.recycle()
    }
}
