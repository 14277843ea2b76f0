package calendar.adapter

import android.view.View
import me.sysavan.calendar.data.Announcement

/**
 * Announcement card: the left button (0) runs the adapter's helper (dismiss); the card (1) and
 * the right button (2) run its target (open).
 */
class AnnouncementClickListener(
    val adapter: MultiItemAdapter,
    val announcement: Announcement,
    val type: Int // 0, 1, 2
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val action = if (type == 0) adapter.helper else adapter.target
        (action as (Any?) -> Any?).invoke(announcement)
    }
}
