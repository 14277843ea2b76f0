/*
 * Exposes View.clipBounds as an animatable Property, so ObjectAnimator can read and write a view's
 * clip rectangle.
 */
package calendar

import android.graphics.Rect
import android.util.Property
import android.view.View

class ClipBoundsProperty(type: Class<Rect>, name: String) : Property<View, Rect>(type, name) {
    override fun get(view: View): Rect {
        return view.clipBounds
    }

    override fun set(view: View, rect: Rect) {
        view.clipBounds = rect
    }
}
