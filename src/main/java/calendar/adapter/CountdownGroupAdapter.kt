/*
 * Binds CountdownGroup items into ItemCountdownGroupBinding rows and sends row actions to the
 * CountdownGroupCallback passed in. Each bind shows or hides the visibility, edit and delete icons
 * from the item's flags and indents the name by its level. It also attaches
 * CountdownGroupClickListener instances that call back into callback with the bound item.
 */
package calendar.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.adapter.BindingAdapterHolder
import app.calendar.widget.CalendarUtils.toPixelsFloat
import me.sysavan.calendar.R
import me.sysavan.calendar.data.CountdownGroup
import me.sysavan.calendar.databinding.ItemCountdownGroupBinding
import me.sysavan.calendar.ui.settings.SettingsClickListener2

class CountdownGroupAdapter(val callback: CountdownGroupCallback) : BindingAdapterHolder() {

    /**
     * Indent step per level: toPixelsFloat(24) truncated to Int, computed once per adapter and
     * reused by every bind.
     */
    private val indentWidth = toPixelsFloat(24).toInt()

    override fun getItemId2(position: Int, item: Any): Long? {
        // Ids come only from the name's hash, so two groups with the same name report the same id.
        return (item as CountdownGroup).name.hashCode().toLong()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bindItem(binding: ViewBinding, position: Int, item: Any?) {
        binding as ItemCountdownGroupBinding
        item as CountdownGroup
        binding.tvName.text = item.name
        binding.ivVisibility.visibility = if (item.canDisable) View.VISIBLE else View.GONE
        binding.ivEdit.visibility = if (item.canEdit) View.VISIBLE else View.GONE
        binding.ivDelete.visibility = if (item.canDelete) View.VISIBLE else View.GONE
        binding.ivEdit.setOnClickListener(SettingsClickListener2(1))
        binding.ivDelete.setOnClickListener(SettingsClickListener2(1))
        val p = toPixelsFloat(8).toInt()
        // Left padding grows with level: level 2 gives 2 × indentWidth, level 0 gives none. The
        // other three sides always get the 8-unit padding p.
        binding.tvName.setPadding(item.level * indentWidth, p, p, p)
        // 拖拽
        binding.ivDrag.setOnTouchListener(ItemTouchListener(this, binding, 2))
        binding.ivDelete.setOnClickListener(CountdownGroupClickListener(this, item, 0))
        binding.ivEdit.setOnClickListener(CountdownGroupClickListener(this, item, 1))
        binding.ivVisibility.setImageResource(if (item.visible) R.drawable.ic_visibility else R.drawable.ic_visibility_off)
        binding.ivVisibility.setOnClickListener(CountdownGroupClickListener(this, item, 2))
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ViewBinding {
        return ItemCountdownGroupBinding.inflate(inflater, parent, false)
    }
}
