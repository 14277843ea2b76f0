package me.sysavan.base.common

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.SparseArray
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import me.sysavan.base.BaseActivity
import me.sysavan.base.BaseFragment
import me.sysavan.base.R
import me.sysavan.base.extension.createAlertDialogBuilder

/**
 * A fragment that runs actions needing runtime permissions: an action runs at once when every
 * permission is granted; otherwise the permissions are requested (after the optional message is
 * shown) and the action runs once they are granted. A refusal the system will not ask about again
 * offers the app's settings page.
 */
abstract class PermissionFragment<H : BaseActivity, D : ViewBinding> : BaseFragment<H, D>() {
    private val pendingPermissionActions = SparseArray<() -> Any?>()

    fun hasPermissions(vararg permissions: String): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
    }

    fun doWithPermissions(permissions: Array<String>, action: () -> Any?) {
        doActionOrRequestPermission(null, REQUEST_PERMISSIONS, permissions, action)
    }

    fun doActionOrRequestPermission(message: String?, requestCode: Int, permissions: Array<String>, action: () -> Any?) {
        if (hasPermissions(*permissions)) {
            action()
            return
        }
        pendingPermissionActions.put(requestCode, action)
        if (message == null) {
            requestPermissions(permissions, requestCode)
            return
        }
        createAlertDialogBuilder(requireContext())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> requestPermissions(permissions, requestCode) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> pendingPermissionActions.remove(requestCode) }
            .show()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val action = pendingPermissionActions.get(requestCode) ?: return
        pendingPermissionActions.remove(requestCode)
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            action()
            return
        }
        // Refused for good: the system shows no prompt any more, so offer the settings page.
        val refusedForGood = permissions.indices.any {
            grantResults.getOrNull(it) != PackageManager.PERMISSION_GRANTED &&
                !shouldShowRequestPermissionRationale(permissions[it])
        }
        if (refusedForGood) {
            createAlertDialogBuilder(requireContext())
                .setMessage(R.string.permission_denied)
                .setPositiveButton(android.R.string.ok) { dialog, which -> onSettingConfirmClick(this, dialog, which) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }

    companion object {
        const val REQUEST_PERMISSIONS = 100

        /** Opens the app's details page in the system settings, where permissions are granted. */
        @JvmStatic
        fun onSettingConfirmClick(fragment: PermissionFragment<*, *>, dialog: DialogInterface, which: Int) {
            val context = fragment.requireContext()
            fragment.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            )
        }
    }
}
