/*
 * Binds ToolModel rows whose look depends on an edit flag read from editModeProvider at each bind.
 * In edit mode the switch and drag handle show; a click dispatches the model, a long click passes
 * its id, and touches on the handle reach onStartDrag through ItemTouchListener type 4.
 */
package calendar.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.adapter.BindingAdapterHolder
import app.calendar.widget.gone
import app.calendar.widget.visible
import calendar.DispatchFunction
import me.sysavan.calendar.data.ToolModel
import me.sysavan.calendar.databinding.ItemToolBinding
import me.sysavan.calendar.ui.calendar.FragmentActionFunction
import me.sysavan.calendar.ui.calendar.FragmentCallbackFunction

class ToolDelegate(
    private val editModeProvider: FragmentActionFunction,
    val onStartDrag: FragmentCallbackFunction,
    private val onItemLongClick: FragmentCallbackFunction,
    private val onItemClick: DispatchFunction,
) : BindingAdapterHolder() {
    override fun getBindingClass(): Class<*> = ToolModel::class.java

    override fun getItemId2(position: Int, item: Any): Long? {
        // The row id is the hash of the tool's id, so it stays the same each time that tool is
        // bound.
        return (item as ToolModel).id.hashCode().toLong()
    }

    override fun bindItem(binding: ViewBinding, position: Int, item: Any?) {
        binding as ItemToolBinding
        val model = item as ToolModel
        // The provider result is cast to Boolean, so any other result throws ClassCastException
        // here.
        val isEdit = editModeProvider() as Boolean
        if (isEdit) {
            binding.sc.visible()
            binding.sc.isChecked = model.visible
        } else {
            binding.sc.gone()
        }
        binding.ivDrag.isVisible = isEdit
        binding.ivIcon.setImageResource(model.icon)
        // Tools switched off stay listed but are dimmed to half opacity.
        binding.tvTitle.alpha = if (model.visible) 1f else 0.5f
        binding.tvTitle.setText(model.title)
        binding.tvBeta.isVisible = model.beta
        binding.root.setOnClickListener { onItemClick(model) }
        binding.root.setOnLongClickListener {
            onItemLongClick(model.id)
            true
        }
        // On ACTION_DOWN the listener calls onStartDrag with this row's root, and it consumes
        // every touch on the handle.
        binding.ivDrag.setOnTouchListener(ItemTouchListener(this, binding, 4))
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ) = ItemToolBinding.inflate(inflater, parent, false)
}
