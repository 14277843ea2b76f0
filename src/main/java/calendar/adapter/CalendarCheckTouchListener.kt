/*
 * Turns raw touches on a checkbox row into a selection toggle: the toggle fires only on ACTION_UP,
 * while the checkbox's pressed state is set on down and cleared on up or cancel.
 */
package calendar.adapter

import android.view.MotionEvent
import android.view.View
import me.sysavan.calendar.databinding.ItemCalendarInfoCheckBinding

class CalendarCheckTouchListener(
    private val adapter: MultiTypeAdapter,
    private val position: Int,
    private val binding: ItemCalendarInfoCheckBinding,
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            adapter.adapter.selectedToggle(position)
        }
        when {
            event.action == MotionEvent.ACTION_DOWN -> binding.cbCheck.isPressed = true
            event.action == MotionEvent.ACTION_UP ||
                    event.action == MotionEvent.ACTION_CANCEL -> {
                binding.cbCheck.isPressed = false
            }
        }
        // Returning true consumes every event, so the view's own click handling never runs.
        return true
    }
}
