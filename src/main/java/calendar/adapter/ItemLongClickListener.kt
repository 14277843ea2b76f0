/*
 * Handles a long press by passing the row's position and parcelable data to a selection-toggle
 * callback held by the adapter. The type picks the case: 0 for events, 1 for notes, and anything
 * else for recurring events.
 */
package calendar.adapter

import android.os.Parcelable
import android.view.View
import app.adapter.BindingAdapterHolder
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.RecurringEvent
import me.sysavan.calendar.ui.events.SelectToggleLambda
import me.sysavan.calendar.ui.settings.ItemBinderAdapter

// 列表项目长按监听器
class ItemLongClickListener(
    val target: BindingAdapterHolder,
    val position: Int,
    val data: Parcelable,
    val type: Int
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        val adapter = this.target
        val position = this.position
        val bindingImp: Parcelable = this.data;
        when (this.type) {
            0 -> (adapter as EventItemBinder).longClickCallback.invoke(
                position,
                bindingImp as Event
            )

            1 -> (((adapter as MultiItemAdapter)).helper as SelectToggleLambda).invoke(
                position,
                bindingImp as Note
            )

            else -> ((adapter as ItemBinderAdapter).extra as SelectToggleLambda)
                .invoke(position, bindingImp as RecurringEvent)
        }
        // Returning true consumes the long press, so the view's click listener does not also fire.
        return true
    }
}
