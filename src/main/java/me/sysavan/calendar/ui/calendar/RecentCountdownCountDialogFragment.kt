/*
 * Dialog for the number of recent countdowns. onCreateDialog fills a numeric field with the stored
 * count. OK runs onRecentCountdownConfirmClick, which parses, reports, clamps to 1..10 and stores
 * the value, then tells the parent fragment through ExportResultCallback and dismisses. Cancel
 * closes without changing anything.
 */
package me.sysavan.calendar.ui.calendar

import app.analytics.AnalyticsDispatcher
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import calendar.AppSettings
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentEditTextBinding
import theme.ThemeManager
import app.util2.CommonUtils
import android.widget.Toast

class RecentCountdownCountDialogFragment : BaseDialogFragment() {
    /**
     * Works only when the dialog is shown from a parent fragment that implements
     * ExportResultCallback; otherwise the cast throws.
     */
    private fun getCallback(): ExportResultCallback {
        return parentFragment as ExportResultCallback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = createDialog(context)
        builder.setTitle(R.string.recent_countdown_count)
        val binding = DialogFragmentEditTextBinding.inflate(LayoutInflater.from(context))
        binding.layoutInput.setEndIconTintList(
            ColorStateList.valueOf(ThemeManager.currentTheme.accentColor))
        binding.etText.inputType = InputType.TYPE_CLASS_NUMBER
        // 显示当前数量
        binding.etText.setText(AppSettings.settings.recentCountdownCount.toString())
        builder.setView(binding.root)
        builder.setNegativeButton(R.string.cancel, null)
        builder.setPositiveButton(R.string.ok) { dialog, which ->
            onRecentCountdownConfirmClick(binding, context, this, dialog, which)
        }
        return builder.create()
    }

    companion object {
        @JvmStatic
        fun onRecentCountdownConfirmClick(
            binding: DialogFragmentEditTextBinding,
            context: Context,
            fragment: RecentCountdownCountDialogFragment,
            dialog: DialogInterface?,
            which: Int
        ) {
            // 输入框的输入
            val value = binding.etText.text.toString().toIntOrNull() ?: 2
            // Empty text, non-digits, and numbers too large for Int all become 2 without a toast.
            // An out-of-range number only gets a toast; the flow continues and coerceIn clamps it,
            // so 0 becomes 1 and 15 becomes 10.
            if (value !in 1..10) {
                Toast.makeText(context, R.string.count_range_error, Toast.LENGTH_SHORT).show()
            }
            // The parsed value is reported before clamping, so 15 is sent as "15".
            CommonUtils.reportEvent(
                "count",
                value.toString(),
                AnalyticsDispatcher,
                "recent_countdown_count"
            )
            AppSettings.settings.recentCountdownCount =
                value.coerceIn(1, 10)
            fragment.getCallback().onRecentCountdownUpdate()
            // Dismisses whether or not the entered value was in range.
            fragment.dismissAllowingStateLoss()
        }
    }
}
