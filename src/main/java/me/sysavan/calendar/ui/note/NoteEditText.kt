/*
 * Keeps the caret and selection of a note editor out of the inside of UrlImageSpan ranges.
 * onSelectionChanged runs adjustImageSpanSelection and, when the result differs, sets it again. It
 * does this under a flag, so the nested callback is not adjusted a second time.
 * previousSelectionEnd remembers the last end, to tell which way the caret moved.
 */
package me.sysavan.calendar.ui.note

import android.content.Context
import android.text.Spannable
import android.util.AttributeSet
import me.sysavan.base.view.BlinkOverEditText
import kotlin.math.max
import kotlin.math.min

class NoteEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BlinkOverEditText(context, attrs) {
    private var isAdjustingSelection = false
    /**
     * -1 means no earlier selection is known.
     */
    private var previousSelectionEnd = -1

    public override fun onSelectionChanged(start: Int, end: Int) {
        super.onSelectionChanged(start, end)
        if (isAdjustingSelection) {
            previousSelectionEnd = end
            return
        }

        val text = text ?: run {
            previousSelectionEnd = end
            return
        }
        val adjustedSelection = adjustImageSpanSelection(text, start, end)
        if (adjustedSelection.first == start && adjustedSelection.second == end) {
            previousSelectionEnd = end
            return
        }

        isAdjustingSelection = true
        setSelection(adjustedSelection.first, adjustedSelection.second)
        isAdjustingSelection = false
        previousSelectionEnd = adjustedSelection.second
    }

    private fun adjustImageSpanSelection(text: Spannable, start: Int, end: Int): Pair<Int, Int> {
        val imageSpans = text.getSpans(0, text.length, UrlImageSpan::class.java)
        if (imageSpans.isEmpty()) {
            return Pair(start, end)
        }

        if (start == end) {
            val imageSpan = imageSpans.firstOrNull { span ->
                val spanStart = text.getSpanStart(span)
                val spanEnd = text.getSpanEnd(span)
                // Only a caret strictly between a span's ends is moved; sitting on either end is
                // allowed.
                start in (spanStart + 1)..<spanEnd
            } ?: return Pair(start, end)

            // The caret snaps to the span end when it moved forward, or, with no history or no
            // backward move, when it is at least as close to the end. For a span 10..14 and a
            // caret at 12 with no history, 2 >= 2 gives 14, while moving back from 14 to 11 gives
            // 10.
            var offset = text.getSpanStart(imageSpan)
            val spanEnd = text.getSpanEnd(imageSpan)

            // 光标落在图片内部时，按移动方向或距离靠向图片的一端
            if ((previousSelectionEnd >= 0 && end > previousSelectionEnd) ||
                ((previousSelectionEnd < 0 || end >= previousSelectionEnd) && end - offset >= spanEnd - end)
            ) {
                offset = spanEnd
            }
            return Pair(offset, offset)
        }

        val isBackward = start > end
        val selectionStart = min(start, end)
        val selectionEnd = max(start, end)
        var adjustedStart = selectionStart
        var adjustedEnd = selectionEnd

        // Each end of a range that falls inside a span is pushed outward, so 5..12 over a span
        // 10..14 becomes 5..14; a reversed range keeps its direction.
        for (imageSpan in imageSpans) {
            val spanStart = text.getSpanStart(imageSpan)
            val spanEnd = text.getSpanEnd(imageSpan)

            if (spanStart + 1 <= adjustedStart && adjustedStart < spanEnd) {
                adjustedStart = spanStart
            }
            if (spanStart + 1 <= adjustedEnd && adjustedEnd < spanEnd) {
                adjustedEnd = spanEnd
            }
        }

        return if (isBackward) {
            Pair(adjustedEnd, adjustedStart)
        } else {
            Pair(adjustedStart, adjustedEnd)
        }
    }
}
