/*
 * Builds the list-preference dialog on a Material builder themed and tinted from the current app
 * theme. It reads the title and message by reflection from base-class fields, then runs the usual
 * view and list setup steps on that builder.
 */
package me.sysavan.calendar.ui.settings

import android.app.Dialog
import android.os.Bundle
import androidx.preference.ListPreferenceDialogFragmentCompat
import androidx.preference.PreferenceDialogFragmentCompat
import com.google.android.material.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import theme.DarkTheme
import theme.ThemeManager

/**
 * 使用当前主题的颜色作为对话框背景
 */
class ListPreferenceDialogFragment : ListPreferenceDialogFragmentCompat() {
    companion object

    private val dialogTitle: String?
        get() = getValue("mDialogTitle")

    private val dialogMessage: String?
        get() = getValue("mDialogMessage")

    /**
     * Depends on PreferenceDialogFragmentCompat declaring a field with exactly this name;
     * otherwise getDeclaredField throws NoSuchFieldException.
     */
    private fun getValue(name: String): String? {
        // 反射
        val field = PreferenceDialogFragmentCompat::class.java.getDeclaredField(name)
        field.isAccessible = true
        // A null field value gives null, so an unset title or message stays null.
        return field.get(this)?.toString()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val color = ThemeManager.currentTheme.dialogColor()

        val theme = if (ThemeManager.currentTheme is DarkTheme) {
            me.sysavan.calendar.R.style.M3DialogTheme_Dark
        } else {
            R.style.ThemeOverlay_Material3_MaterialAlertDialog
        }

        val builder = MaterialAlertDialogBuilder(activity, theme)
            .apply {
                // 设置背景色
                background?.setTint(color)
                setTitle(dialogTitle)

                // The message is set only when present, so a list without one shows none.
                dialogMessage?.let {
                    setMessage(it)
                }
                setNegativeButton(android.R.string.cancel, this@ListPreferenceDialogFragment)
            }

        val contentView = onCreateDialogView(activity)
        if (contentView != null) {
            onBindDialogView(contentView)
            builder.setView(contentView)
        }

        // Called last so the list subclass adds its choices to the builder that is already themed.
        onPrepareDialogBuilder(builder)

        return builder.create()
    }
}
