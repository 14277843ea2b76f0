/*
 * Click listener that picks its action by mode: GESTURE_NAV lets PreferenceFragment handle the
 * clicked view, and any other mode opens a PFragment dialog.
 */
package me.sysavan.calendar.ui.settings

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import me.sysavan.calendar.ui.p.PFragment

class SettingsClickListener(private val context: Context, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            GESTURE_NAV -> {
                PreferenceFragment.handleClick(context, v)
            }

            else -> {
                val dlg = PFragment.newDirect()
                // The dialog is shown only when the context is a FragmentActivity; otherwise it is
                // created and the click has no visible effect.
                if (context is FragmentActivity) {
                    dlg.show(context.supportFragmentManager)
                }
            }
        }
    }

    companion object {
        const val GESTURE_NAV = 0

    }
}
