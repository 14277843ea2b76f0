/*
 * Popup window showing a three-column grid of eight duty icons. Item binding is routed through
 * DispatchFunction with this popup and code 27, and the callback passed in stays reachable from
 * the popup for that handler. The window is focusable and closes on an outside touch. It resizes
 * itself once its content has been measured.
 */
package me.sysavan.calendar.ui.tools.duty

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter2.MultiTypeBindingAdapter
import calendar.DispatchFunction
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.calendar.databinding.PopupDutyIconsBinding
import calendar.data.DutyIcon
import app.calendar.widget.toPixelsFloat
class DutyIconsPopup(context: Context, val callback: ShiftPropertyUpdater) :
    PopupWindow(WRAP_CONTENT, WRAP_CONTENT) {
    init {
        val layout = PopupDutyIconsBinding.inflate(LayoutInflater.from(context), null, false)
        val manager = GridLayoutManager(context, 3)
        layout.list.layoutManager = manager

        // Sets the root view's stroke width to zero so the popup has no outline stroke.
        layout.root.strokeWidth = 0
        val adapter = RecyclerAdapter()
        adapter.registerViewBinder(DutyIcon::class.java, MultiTypeBindingAdapter(DispatchFunction(this, 27), 12))
        layout.list.adapter = adapter

        // Icon ids 0 to 7, one grid cell per model.
        adapter.setModels(listOf(
            DutyIcon(0),
            DutyIcon(1),
            DutyIcon(2),
            DutyIcon(3),
            DutyIcon(4),
            DutyIcon(5),
            DutyIcon(6),
            DutyIcon(7)
        ))

        contentView = layout.root
        isOutsideTouchable = true
        elevation = 8.toPixelsFloat()
        isFocusable = true
        // The window starts at WRAP_CONTENT; just before the first draw, this resizes it once to
        // the content's measured width and height.
        OneShotPreDrawListener.add(contentView) {
            update(contentView.measuredWidth, contentView.measuredHeight)
        }
    }
}
