/*
 * Shows a progress indicator while activate(code) runs, maps known ApiException codes to toasts,
 * and dismisses the progress and refreshes the models on every way out of the try.
 */
package billing

import app.network.ApiException
import me.sysavan.calendar.R
import me.sysavan.calendar.ui.p.PFragment

suspend fun PFragment.activateDeviceWithProgressCoroutine(code: String) {
    showProgress("")
    try {
        activate(code)
    } catch (exception: Exception) {
        if (exception is ApiException) {
            // Unrecognised codes reach the empty else branch and show nothing.
            when (exception.code) {
                "code_not_found" -> showToast(getString(R.string.activation_code_not_found))
                "device_limit" -> showToast(getString(R.string.can_not_resolve_onr_time_activation_code))
                "device_limit2" -> showToast(getString(R.string.can_not_resolve_onr_time_activation_code2))
                else -> {}
            }
        } else {
            // Any Exception that is not an ApiException gets the same generic message as
            // "device_limit".
            showToast(getString(R.string.can_not_resolve_onr_time_activation_code))
        }
    } finally {
        dismissProgress()
        updateModels()
    }
}
