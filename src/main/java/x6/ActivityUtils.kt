package x6

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Helpers over the fragments of an activity.
 */
object ActivityUtils {
    /** Dismisses every dialog shown on the activity's fragment manager. */
    fun dismissAll(activity: FragmentActivity) {
        activity.supportFragmentManager.fragments
            .filterIsInstance<DialogFragment>()
            .forEach { it.dismissAllowingStateLoss() }
    }
}
