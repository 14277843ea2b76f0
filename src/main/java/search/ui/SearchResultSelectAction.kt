/*
 * Opens the details dialog for a tapped search result and picks the model type by kind: 0 for
 * Event, 1 for Note, and any other value for Anniversary. The input method is hidden first, and
 * then the dialog is shown on the activity's fragment manager.
 */
package search.ui

import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.ui.countdown.anniversary.AnniversaryDetailsFactory
import me.sysavan.calendar.ui.event.EventDetailsFactory
import me.sysavan.calendar.ui.note.NoteDetailsFactory
import me.sysavan.calendar.ui.search.SearchFragment

class SearchResultSelectAction(val fragment: SearchFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(model: Any?) {
        when (kind) {
            // The model must match kind; a mismatch or a null model fails the cast with an
            // exception.
            0 -> {
                (model as Event).also {
                    fragment.hideInputMethod()
                    EventDetailsFactory.createForEvent(it).show(fragment.activityFragmentManager)
                }
            }
            1 -> {
                (model as Note).also {
                    fragment.hideInputMethod()
                    NoteDetailsFactory.createWithNote(it).show(fragment.activityFragmentManager)
                }
            }
            else -> {
                (model as Anniversary).also {
                    fragment.hideInputMethod()
                    AnniversaryDetailsFactory.newInstance(it).show(fragment.activityFragmentManager)
                }
            }
        }
    }
}
