package calendar.adapter

import android.view.MotionEvent
import android.view.View
import app.adapter.BindingAdapterHolder
import app.adapter2.MultiTypeBindingAdapter
import me.sysavan.calendar.data.CalendarEventMark
import me.sysavan.calendar.databinding.ItemCardInfoBinding
import me.sysavan.calendar.databinding.ItemCountdownGroupBinding
import me.sysavan.calendar.databinding.ItemNoteMergeBinding
import me.sysavan.calendar.databinding.ItemToolBinding

/**
 * Touch listener for interacting with a specific item within a multi-type RecyclerView adapter.
 *
 * Dispatches touch events to the appropriate adapter callback based on the item type.
 *
 * @param adapter The [BindingAdapterHolder] holding the item.
 * @param item The data or view binding associated with the item.
 * @param type The type of item determining the interaction behavior.
 */
class ItemTouchListener(
    private val adapter: BindingAdapterHolder,
    private val item: Any?,
    private val type: Int,
) : View.OnTouchListener {
    /**
     * Handles touch events for the associated item based on its type.
     *
     * @param v The view receiving the touch event.
     * @param event The motion event.
     * @return Whether the touch event was consumed.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Type picks the adapter and item kinds: 0 mark, 1 card info, 2 countdown group, 3 note
        // merge, anything else a tool (ToolDelegate passes 4).
        when (type) {
            0 -> {
                val delegate = adapter as MultiTypeBindingAdapter
                val mark = item as CalendarEventMark
                // The callback fires on release only, so a cancelled gesture selects nothing.
                if (event.action == MotionEvent.ACTION_UP) {
                    (delegate.lambda as (CalendarEventMark) -> Unit).invoke(mark)
                }
                // Pressed stays on through down and move and clears on up or cancel.
                v.isPressed = event.action != MotionEvent.ACTION_UP &&
                        event.action != MotionEvent.ACTION_CANCEL
            }

            1 -> {
                val delegate = adapter as MultiTypeBindingAdapter
                val binding = item as ItemCardInfoBinding
                // Drag handles start on touch down, before any movement.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    (delegate.lambda as (View) -> Unit).invoke(binding.root)
                }
            }

            2 -> {
                val countdownAdapter = adapter as CountdownGroupAdapter
                val binding = item as ItemCountdownGroupBinding
                if (event.action == MotionEvent.ACTION_DOWN) {
                    countdownAdapter.callback.onStartDrag(binding.root)
                }
                // Not consumed, so the view's own touch handling still runs.
                return false
            }

            3 -> {
                val delegate = adapter as MultiTypeBindingAdapter
                val binding = item as ItemNoteMergeBinding
                if (event.action == MotionEvent.ACTION_DOWN) {
                    (delegate.lambda as (View) -> Unit).invoke(binding.root)
                }
            }

            else -> {
                val toolDelegate = adapter as ToolDelegate
                val binding = item as ItemToolBinding
                if (event.action == MotionEvent.ACTION_DOWN) {
                    toolDelegate.onStartDrag(binding.root)
                }
            }
        }
        // Consuming every event keeps the view's own click and long-click listeners from firing.
        return true
    }
}
