/*
 * Shows each PCode as a card with its code, a copy button, a visibility toggle and a deactivate
 * button. One adapter-wide hidden flag decides for every row whether the code is shown in full or
 * masked.
 */
package calendar.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.adapter.BindingAdapterHolder
import java.util.regex.Pattern
import me.sysavan.calendar.R
import me.sysavan.calendar.data.PCode
import me.sysavan.calendar.databinding.ItemPCodeBinding
import me.sysavan.calendar.ui.settings.ToggleClickListener

class PCodeAdapter(
    val copyCallback: (String) -> Any?,
    val visibleCallback: (String) -> Any?
) : BindingAdapterHolder() {

    /**
     * 为 true 时显示完整的码，否则每个字符都用 * 遮盖
     */
    var hidden = false

    override fun getBindingClass(): Class<Any> {
        return PCode::class.java as Class<Any>
    }

    override fun createBinding(layoutInflater: LayoutInflater, parent: ViewGroup): ViewBinding {
        return ItemPCodeBinding.inflate(layoutInflater, parent, false)
    }

    /**
     * Masking uses the regex ".", which replaces every character except line terminators with *,
     * so "AB12" becomes "****". The pattern is compiled again on every bind.
     */
    override fun bindItem(vb: ViewBinding, position: Int, item: Any?) {
        val binding = vb as ItemPCodeBinding
        val data = item as PCode

        binding.tvCode.text = if (hidden) {
            data.code
        } else {
            val pattern = Pattern.compile(".")
            pattern.matcher(data.code).replaceAll("*")
        }

        binding.btnCopy.setOnClickListener {
            copyCallback.invoke(data.code)
        }
        // The icon follows the same hidden flag. The toggle passes 7 and the row position to
        // ToggleClickListener.
        binding.ibVisible.setImageResource(if (hidden) R.drawable.outline_visibility_off_24 else R.drawable.baseline_visibility_24)
        binding.ibVisible.setOnClickListener(ToggleClickListener(this, position, 7))
        // The deactivate button hands the code to visibleCallback, not to copyCallback.
        binding.btnDeactivate.setOnClickListener {
            visibleCallback.invoke(data.code)
        }
        binding.cardBackground.updateTheme()
    }
}
