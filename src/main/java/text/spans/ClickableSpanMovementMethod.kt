/*
 * Makes a ClickableSpan fire only on a tap that starts and ends on the same span without moving
 * past the touch slop. DOWN records the span and the down point in companion state, MOVE and
 * CANCEL may clear it, and UP clicks it if it is still valid. Other touches go to
 * Touch.onTouchEvent for scrolling.
 */
package text.spans

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.Touch
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView

class ClickableSpanMovementMethod : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView?, buffer: Spannable?, event: MotionEvent?): Boolean {
        if (event == null || widget == null || buffer == null) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val clickableSpan = findClickableSpan(widget, buffer, event)
                if (clickableSpan != null) {
                    // This state lives in the companion, so every instance shares it.
                    pressedSpan = clickableSpan
                    downX = event.x
                    downY = event.y
                    return true
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                if (pressedSpan != null) {
                    pressedSpan = null
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (pressedSpan != null) {
                    // Once the finger leaves the slop, the press is dropped so the later UP won't
                    // click, but the event is still consumed.
                    if (hasMovedBeyondSlop(widget, event)) {
                        pressedSpan = null
                        return true
                    }
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                val clickableSpan = pressedSpan
                // Cleared before the check, so each press clicks at most once.
                pressedSpan = null
                if (clickableSpan != null) {
                    // Example: with a slop of 8 px, an UP that is 5 px right of and 5 px below the
                    // DOWN gives 50, which is not above 64, so the click goes ahead if the same
                    // span is still under the finger.
                    if (!hasMovedBeyondSlop(widget, event)
                        && clickableSpan == findClickableSpan(widget, buffer, event)
                    ) {
                        clickableSpan.onClick(widget)
                    }
                    return true
                }
            }
        }
        return Touch.onTouchEvent(widget, buffer, event)
    }

    companion object {

        val instance = ClickableSpanMovementMethod()

        var pressedSpan: ClickableSpan? = null

        var downX = 0f
        var downY = 0f

        fun findClickableSpan(
            textView: TextView,
            buffer: Spannable,
            event: MotionEvent
        ): ClickableSpan? {
            var x = event.x.toInt()
            var y = event.y.toInt()
            x -= textView.totalPaddingLeft
            y -= textView.totalPaddingTop
            x += textView.scrollX
            y += textView.scrollY
            val layout = textView.layout
            // Padding is removed and scroll added to get layout coordinates; a point above or
            // below the text gives no span.
            return if (layout == null || y < 0 || y > layout.height) {
                null
            } else {
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x.toFloat())
                val clickableSpans =
                    buffer.getSpans(off, off, ClickableSpan::class.java)
                clickableSpans.firstOrNull()
            }
        }

        fun hasMovedBeyondSlop(textView: TextView, event: MotionEvent): Boolean {
            val touchSlop = ViewConfiguration.get(textView.context).scaledTouchSlop
            val dx = event.x - downX
            val dy = event.y - downY
            return dx * dx + dy * dy > touchSlop * touchSlop
        }
    }
}
