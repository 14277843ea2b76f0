package period

import android.view.View

/** Add action of an empty period row: the period's start (UTC millis) and the clicked view. */
fun interface AddEventCallback {
    operator fun invoke(start: Long, view: View)
}
