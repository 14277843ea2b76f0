/*
 * A predicate object chosen by kind. Kinds 0 and 1 both test whether a View's visibility is 8
 * (View.GONE); kind 2 tests for EditRecord, and any other kind tests for RecyclerView.
 */
package app.calendar.render2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import me.sysavan.calendar.ui.note.EditRecord

class ViewPredicate(
    private val kind: Int
) : (Any) -> Boolean {

    override fun invoke(value: Any): Boolean {
        return when (kind) {
            0 -> {
                // Kinds 0 and 1 cast without a check, so a value that is not a View throws
                // ClassCastException.
                val view = value as View
                view.visibility == 8
            }

            1 -> {
                val view = value as View
                view.visibility == 8
            }

            2 -> value is EditRecord
            else -> value is RecyclerView
        }
    }

    companion object {
        val GONE_VIEW_FILTER = ViewPredicate(0)
        val GONE_VIEW_FILTER_ALT = ViewPredicate(1)
        val EDIT_RECORD_FILTER = ViewPredicate(2)
        val RECYCLER_VIEW_FILTER = ViewPredicate(3)
    }
}
