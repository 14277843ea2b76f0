/*
 * Starts a drag in the fragment's touch helper for the list row whose view is passed in.
 */
package me.sysavan.calendar.ui.note

import android.view.View

class StartDragAction(private val fragment: NoteMergeFragment) : (View) -> Unit {
    override fun invoke(itemView: View) {
        val viewHolder = fragment.binding.list.getChildViewHolder(itemView)
        fragment.touchHelper.startDrag(viewHolder)
    }
}
