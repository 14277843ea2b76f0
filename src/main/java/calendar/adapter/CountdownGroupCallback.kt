package calendar.adapter

import android.view.View
import me.sysavan.calendar.data.CountdownGroup

/**
 * What CountdownGroupAdapter's rows report to the group management screen.
 */
interface CountdownGroupCallback {
    fun onStartDrag(view: View)
    fun onDeleteGroup(group: CountdownGroup)
    fun onEditGroup(group: CountdownGroup)
    fun onVisibleChange(item: CountdownGroup)
}
