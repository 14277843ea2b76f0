/*
 * Sends the code through deactivateDeviceCoroutine on the IO dispatcher, turns a caught Exception
 * into a toast, and then refreshes the fragment's models after either success or a caught failure.
 */
package billing

import app.network.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sysavan.calendar.R
import me.sysavan.calendar.ui.p.PFragment

suspend fun PFragment.activateCodeCoroutine(deactivateCode: String) {
    try {
        withContext(Dispatchers.IO) {
            deactivateDeviceCoroutine(deactivateCode)
        }
    }catch (e: Exception) {
        if (e is ApiException) {
            // An ApiException with any other code shows no toast.
            when(e.code) {
                "code_not_found"->showToast(getString(R.string.activation_code_not_found))
                "device_not_found" -> showToast(getString(R.string.device_not_activated))
            }
        } else {
            showToast(getString(R.string.can_not_resolve_onr_time_activation_code))
        }
    }
    // 刷新一下
    updateModels()
}
