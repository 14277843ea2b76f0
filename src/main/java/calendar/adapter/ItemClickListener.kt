/*
 * Handles a row click for several list adapters; kind decides both the type that owner is cast to
 * and the type of data. Kind 0 always toggles the selection of a time string. Kinds 1, 2 and the
 * rest toggle the selection of an Event, Note or RecurringEvent while the inner adapter is in
 * select mode, and otherwise hand the item and the clicked view to a click callback. A kind that
 * does not match the owner or data types ends in a ClassCastException at the cast.
 */
package calendar.adapter

import android.view.View
import app.adapter.BindingAdapterHolder
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.RecurringEvent
import me.sysavan.calendar.ui.events.ItemClickLambda
import me.sysavan.calendar.ui.settings.ItemBinderAdapter

class ItemClickListener(
    private val owner: BindingAdapterHolder,
    private val position: Int,
    private val data: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val adapter = owner as MultiTypeAdapter
                val time = data as String
                with(adapter.adapter) { selectedToggle(position, time) }
            }
            1 -> {
                val adapter = owner as EventItemBinder
                val audio = data as Event
                // In select mode the click only toggles selection and never reaches clickCallback.
                if (adapter.adapter.isSelectMode()) {
                    with(adapter.adapter) { selectedToggle(position, audio) }
                } else {
                    adapter.clickCallback.invoke(audio, view)
                }
            }
            2 -> {
                val adapter = owner as MultiItemAdapter
                val note = data as Note
                if (adapter.adapter.isSelectMode()) {
                    with(adapter.adapter) { selectedToggle(position, note) }
                } else {
                    (adapter.target as ItemClickLambda).invoke(note, view)
                }
            }
            else -> {
                // Any kind other than 0, 1 or 2 expects an ItemBinderAdapter whose click slot
                // (second) is an ItemClickLambda.
                val adapter = owner as ItemBinderAdapter
                val item = data as RecurringEvent
                if (adapter.adapter.isSelectMode()) {
                    adapter.adapter.selectedToggle(position, item)
                } else {
                    (adapter.second as ItemClickLambda).invoke(item, view)
                }
            }

        }
    }
}
