package calendar.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.adapter.BindingAdapterHolder as BindingAdapterBase
import me.sysavan.calendar.databinding.ItemTextEmptyBinding

/**
 * Delegate for an empty text row with configurable placeholder text.
 *
 * @param text The text for the empty row.
 */
class EmptyTextDelegate(
    val text: String
) : BindingAdapterBase() {
    /**
     * Creates a view binding for the empty text item layout.
     *
     * @param inflater Used to inflate the view binding.
     * @param parent Optional parent ViewGroup.
     * @return A new instance of [ItemTextEmptyBinding].
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup) = ItemTextEmptyBinding
        .inflate(inflater, parent, false)

    override fun bindItem(view: ViewBinding, position: Int, item: Any?) {
        (view as ItemTextEmptyBinding).tvMessage.text = text
    }
}
