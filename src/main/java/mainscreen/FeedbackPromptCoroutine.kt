/*
 * Shows an alert titled with the oneClickFeedback string and, only when the user confirms, opens a
 * FeedbackDialogFragment with an empty argument bundle.
 */
package mainscreen

import android.os.Bundle
import app.dialog.DialogHelper
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.R
import me.sysavan.calendar.ui.settings.FeedbackDialogFragment

internal suspend fun MainActivity.promptFeedback() {
    val title = getString(R.string.oneClickFeedback)
    val confirmed = DialogHelper.showAlert(this, title)
    if (confirmed) {
        val bundle = Bundle()
        val frg = FeedbackDialogFragment()
        frg.arguments = bundle
        frg.show(supportFragmentManager, null)
    }
}
