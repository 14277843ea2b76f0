/*
 * Starts a drag in the fragment's ItemTouchHelper for the list row that holds the given view.
 */
package me.sysavan.calendar.ui.calendar

import android.view.View

class ManageCardDragStarter(val fragment: ManageCardFragment) : Function1<View, Unit> {
    override fun invoke(view: View) {
        fragment.touchHelper.startDrag((fragment.binding.list.getChildViewHolder(view)))
    }
}
