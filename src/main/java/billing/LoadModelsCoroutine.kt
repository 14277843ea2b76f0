/*
 * Builds the list the fragment's adapter shows and then sets the loading and code-link views. In
 * teenager mode the list is a single TeenagerMode entry passed through addFeatures; otherwise it
 * comes from getModels. On failure the error is reported, logged and toasted, and an empty list is
 * shown instead.
 */
package billing

import android.util.Log
import android.view.View
import app.log.ErrorReporter
import calendar.AppSettings
import me.sysavan.calendar.R
import me.sysavan.calendar.data.TeenagerMode
import me.sysavan.calendar.ui.p.PFragment

suspend fun PFragment.loadModelsCoroutine() {
    val viewData = try {
        if (AppSettings.settings.teenagerMode) {
            val data = arrayListOf<Any>(TeenagerMode())
            addFeatures(false, data)
            data
        } else {
            getModels()
        }
    } catch (e: Exception) {
        // A fragment without a context stops here, so no toast or resource lookup is attempted.
        if (context == null) {
            return@loadModelsCoroutine
        }
        val message = e.message
        ErrorReporter.report("ERROR", "Log", message, e, Thread.currentThread())
        Log.e("Log", message, e)
        showToast(getString(R.string.can_not_resolve_onr_time_activation_code))
        ArrayList()
    }
    // Checked again so that views are touched only while a context remains.
    if (context == null) {
        return@loadModelsCoroutine
    }
    binding.loading.hide()
    // The activation-code link is visible only for a non-pro user who is not in teenager mode.
    binding.tvActiveCode.visibility = if (!AppSettings.settings.isPro && !AppSettings.settings.teenagerMode) View.VISIBLE else View.GONE
    binding.tvRecoverCode.visibility = View.GONE
    adapter.setModels(viewData)
}
