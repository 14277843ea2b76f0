/*
 * Function object used as a mapper: type 0 turns a View into an alpha 0→1 ObjectAnimator, and any
 * other type turns an ical4j Date into its string.
 */
package calendar

import android.animation.ObjectAnimator
import android.view.View
import net.fortuna.ical4j.model.Date

class ViewFunction private constructor(val type: Int) : (Any?) -> Any {
    override operator fun invoke(any: Any?): Any = when (type) {
        0 -> ObjectAnimator.ofFloat(any as View, "alpha", 0f, 1f)
        else -> (any as Date).toString()
    }

    companion object {
        val FADE_IN = ViewFunction(0)
        val DATE_TO_STRING = ViewFunction(1)
    }
}
