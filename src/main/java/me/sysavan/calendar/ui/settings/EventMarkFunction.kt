/*
 * Handles one of two jobs, chosen by index: index 0 handles a click on an event mark row, and any
 * other index sets up a RecyclerAdapter. setAdapter registers a binder whose callback is a new
 * instance with index 0, so clicks on the bound rows come back into onItemClick. A click saves the
 * mark's type to the display settings, posts a calendar-changed event, tells the dialog's callback
 * and closes the dialog.
 */
package me.sysavan.calendar.ui.settings

import app.adapter2.MultiTypeBindingAdapter
import calendar.AppSettings
import pay.CalendarChangedEvent
import org.greenrobot.eventbus.EventBus
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.data.CalendarEventMark

class EventMarkFunction constructor(
    @JvmField val fragment: EventMarkDialogFragment,
    @JvmField val index: Int,
) : (Any) -> Any {
    override fun invoke(item: Any): Any {
        when (index) {
            0 -> onItemClick(item as CalendarEventMark)
            else -> setAdapter(item as RecyclerAdapter)
        }
        // Unit is returned so the generic (Any) -> Any contract is met whatever branch ran.
        return Unit
    }

    private fun setAdapter(adapter: RecyclerAdapter) {
        adapter.registerViewBinder(
            CalendarEventMark::class.java,
            MultiTypeBindingAdapter(
                EventMarkFunction(fragment, 0),
                6
            )
        )
        // Five fixed marks with types 0 to 4; the type is the value onItemClick writes to
        // eventMarkShape.
        adapter.setModels(
            arrayListOf(
                CalendarEventMark(0, R.string.mark_circle),
                CalendarEventMark(1, R.string.mark_square),
                CalendarEventMark(2, R.string.mark_star),
                CalendarEventMark(3, R.string.mark_heart),
                CalendarEventMark(4, R.string.mark_triangle)
            )
        )
    }

    private fun onItemClick(item: CalendarEventMark) {
        val settings = AppSettings.displaySettings
        settings.eventMarkShape = item.type
        EventBus.getDefault().post(CalendarChangedEvent())
        fragment.callback.onEventMarkChanged()
        fragment.dismissAllowingStateLoss()
    }
}
