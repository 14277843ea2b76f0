/*
 * Redeems a claim code by activating the device with it, under a progress indicator that finally
 * dismisses on every outcome. On success the stored token is cleared and the pro state refreshed
 * before a success toast. API errors map their code to a specific message, and other exceptions
 * get a generic failure text.
 */
package app.task

import app.network.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sysavan.calendar.R
import me.sysavan.calendar.ui.claim.ClaimCodeFragment

class RedeemClaimCodeTask(
    private val fragment: ClaimCodeFragment, private val code: String
) {
    suspend fun run() {
        fragment.showProgress(fragment.getString(R.string.text_activating))
        try {
            withContext(Dispatchers.IO) {
                ActivateDeviceTask(code).run()
            }

            // Reached only after activation returns without throwing.
            fragment.clearStoredToken()

            withContext(Dispatchers.IO) {
                // Refreshes the local pro flag, which may post PurchaseChangedEvent.
                MiscTask(MiscTask.LABEL_VALIDATE_PURCHASE).run()
            }
            fragment.showToast(fragment.getString(R.string.text_activate_success))
        } catch (e: ApiException) {
            // Caught before the general Exception handler, so API failures get a code-specific
            // message; unknown codes fall back to the generic failed text.
            val msgRes = when (e.code) {
                /**
                 * 设备不存在
                 */
                "device_not_found" -> R.string.text_activate_device_not_exist
                /**
                 * 设备已达使用额度
                 */
                "device_limit2" -> R.string.text_activate_device_limit
                /**
                 * 激活码不存在
                 */
                "code_not_found" -> R.string.text_invalid_code
                else -> R.string.text_activate_failed
            }
            fragment.showToast(fragment.getString(msgRes))
        } catch (e: Exception) {
            fragment.showToast(fragment.getString(R.string.text_activate_failed))
        } finally {
            fragment.dismissProgress()
        }
    }
}
