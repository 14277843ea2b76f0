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
        // kind 0 reports the item's tip type. Any other kind passes the whole item.
        when (kind) {
            0 -> {
                // source and binder are cast unchecked to function types. A wrong lambda type
                // fails only when it is invoked.
                val tipCallback = owner.source as (Int) -> Unit
                tipCallback(item.tipType)
            }
            else -> {
                val itemCallback = owner.binder as (WorkTimeStatItem) -> Unit
                itemCallback(item)
            }
        }
    }
}
