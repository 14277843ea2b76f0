package calendar.adapter

import android.view.View
import me.sysavan.calendar.data.WorkTimeStatItem
import me.sysavan.calendar.ui.settings.ItemBinderAdapter

class WorkTimeStatClickListener(
    private val owner: ItemBinderAdapter,
    private val item: WorkTimeStatItem,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // kind 0 opens the item's tip (the adapter's second slot); any other kind toggles the item
        // (its first slot).
        when (kind) {
            0 -> {
                // first and second are cast unchecked to function types. A wrong lambda type
                // fails only when it is invoked.
                val tipCallback = owner.second as (WorkTimeStatItem) -> Unit
                tipCallback(item)
            }
            else -> {
                val itemCallback = owner.first as (WorkTimeStatItem) -> Unit
                itemCallback(item)
            }
        }
    }
}
