package calendar.adapter

import android.view.View

/**
 * Buttons of the notification-permission card: 0 runs the adapter's target (ask for the
 * permission), 1 its helper (not now).
 */
class NoPermissionClickListener(
    val adapter: MultiItemAdapter,
    val type: Int // 0, else
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val action = if (type == 0) adapter.target else adapter.helper
        (action as () -> Any?).invoke()
    }
}
