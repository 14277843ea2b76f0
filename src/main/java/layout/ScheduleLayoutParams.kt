package layout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * Layout params of the children of a ScheduleLayout: plain margins, which it applies to the views
 * that scroll with the schedule view.
 */
class ScheduleLayoutParams : ViewGroup.MarginLayoutParams {
    constructor(width: Int, height: Int) : super(width, height)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(source: ViewGroup.LayoutParams) : super(source)
}
