/*
 * Builds every dialog of a subclass as a themed Material alert dialog. The framework's
 * onCreateDialog makes a tinted builder, passes it to the two-argument hook for the subclass to
 * fill, and then creates the dialog.
 */
package me.sysavan.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import theme.ThemeManager

/**
 * 使用MaterialAlertDialog
 */
abstract class BaseDialogFragment : DialogFragment() {
    fun createDialog(context: Context): MaterialAlertDialogBuilder {
        val theme = ThemeManager.themeFor(context)
        val themeColor = theme.tintColor()
        val isDarkMode = theme.isDark()
        val builder = MaterialAlertDialogBuilder(
            context, if (isDarkMode)
                R.style.ThemeOverlay_Material3_MaterialAlertDialog_Dark
            else R.style.ThemeOverlay_Material3_MaterialAlertDialog
        )
        // The background may be null, and then no tint is applied.
        builder.background?.setTint(themeColor)
        return builder
    }

    /**
     * The default does nothing, so a subclass that does not override it gets an empty dialog.
     */
    open fun onCreateDialog(context: Context, builder: MaterialAlertDialogBuilder) {

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = createDialog(context)
        onCreateDialog(context, builder)
        return builder.create()
    }
}
