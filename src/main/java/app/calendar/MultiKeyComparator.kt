/*
 * Comparator whose mode fixes both the element type and what data means. Mode 0 orders spans by
 * their start in an Editable, mode 1 orders pairs by SortOrder entries looked up by the pair's
 * first, mode 2 orders AnniversaryOffsets by their day count against a Calendar, and any other
 * mode orders notes by where their id sits in a LongArray.
 */
package app.calendar

import android.text.Editable
import io.noties.markwon.image.AsyncDrawableSpan
import me.sysavan.calendar.data.AnniversaryOffset
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.SortOrder
import java.util.Calendar

class MultiKeyComparator(val data: Any, val mode: Int) : Comparator<Any?> {
	override fun compare(left: Any?, right: Any?): Int {
		when (mode) {
			0 -> {
				data as Editable
				left as AsyncDrawableSpan
				right as AsyncDrawableSpan
				// Spans starting later come first
				return compareValues(data.getSpanStart(right), data.getSpanStart(left))
			}
			1 -> {
				left as Pair<*, *>
				right as Pair<*, *>
				data as Map<*, *>
				// The evaluation button always goes first, unknown keys go last
				val first = if (left.first == "evaluation_button") Long.MIN_VALUE else {
					(data[left.first] as SortOrder?)?.order ?: Long.MAX_VALUE
				}
				val second = if (right.first == "evaluation_button") Long.MIN_VALUE else {
					(data[right.first] as SortOrder?)?.order ?: Long.MAX_VALUE
				}
				return compareValues(first, second)
			}
			2 -> {
				left as AnniversaryOffset
				right as AnniversaryOffset
				data as Calendar
				return compareValues(left.days(data), right.days(data))
			}
			else -> {
				left as Note
				right as Note
				data as LongArray
				// Orders notes by the position of their id in the given array
				val first = data.indexOf(left.id!!)
				val second = data.indexOf(right.id!!)
				return compareValues(first, second)
			}
		}
	}
}
