/*
 * Forwards a click on a countdown group row to the adapter's callback with the bound group: kind 0
 * calls onDeleteGroup, 1 calls onEditGroup, any other kind onVisibleChange.
 */
package calendar.adapter

import android.view.View
import me.sysavan.calendar.data.CountdownGroup

class CountdownGroupClickListener(
    private val adapter: CountdownGroupAdapter,
    private val group: CountdownGroup,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> adapter.callback.onDeleteGroup(group)
            1 -> adapter.callback.onEditGroup(group)
            else -> adapter.callback.onVisibleChange(group)
        }
    }
}
