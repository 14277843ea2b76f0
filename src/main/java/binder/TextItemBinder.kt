package binder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.adapter.BindingAdapterHolder
import item.TextItem
import me.sysavan.calendar.databinding.LayoutTextBinding

/**
 * Shows a [TextItem] as a one-line row; a tap on the row hands the item to [onClick].
 */
class TextItemBinder(private val onClick: (TextItem) -> Unit) : BindingAdapterHolder() {

    override fun createBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup): ViewBinding =
        LayoutTextBinding.inflate(layoutInflater, viewGroup, false)

    override fun bindItem(view: ViewBinding, position: Int, item: Any?) {
        val binding = view as LayoutTextBinding
        val textItem = item as TextItem
        binding.tvText.text = textItem.text
        binding.root.setOnClickListener { onClick(textItem) }
    }

    override fun getBindingClass(): Class<*> = TextItem::class.java
}
