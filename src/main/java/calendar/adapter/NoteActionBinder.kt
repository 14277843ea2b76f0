/*
 * Binds a note editor action as an icon or a text label, in one of two layouts picked by tip. Tip
 * 0 binds NoteAction items and routes their clicks through ClickHandler. Any other tip binds
 * NoteCommonlyAction items and routes clicks through ClickActionListener type 0, which runs the
 * action on this binder's editor.
 */
package calendar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.adapter.BindingAdapterHolder
import me.sysavan.calendar.data.NoteAction
import me.sysavan.calendar.data.NoteCommonlyAction
import me.sysavan.calendar.databinding.ItemMakdownActionBinding
import me.sysavan.calendar.databinding.ItemNoteCommonlyActionBinding
import me.sysavan.calendar.ui.note.NoteEditor
import widget.ClickHandler

class NoteActionBinder(
    val editor: NoteEditor,
    val tip: Int // 0, else
) : BindingAdapterHolder() {
    // The editor the note actions run on, as ClickHandler reads it.
    val host: NoteEditor get() = editor


    override fun bindItem(binding: ViewBinding, position: Int, item: Any?) {
        when (tip) {
            0 -> {
                binding as ItemMakdownActionBinding
                val action = item as NoteAction
                val iconRes = action.icon
                // Icon and text never show together: a non-null icon resource hides the text, and
                // a null one hides the icon.
                binding.ivIcon.visibility = if (iconRes != null) View.VISIBLE else View.GONE
                binding.tvText.visibility = if (iconRes != null) View.GONE else View.VISIBLE

                if (iconRes == null) {
                    binding.tvText.text = action.text
                } else {
                    binding.ivIcon.setImageResource(iconRes)
                }
                binding.root.setOnClickListener(
                    ClickHandler(
                        action,
                        this,
                        29
                    )
                )
            }
            else -> {
                binding as ItemNoteCommonlyActionBinding
                val action = item as NoteCommonlyAction
                val iconRes = action.icon
                binding.ivIcon.visibility = if (iconRes != null) View.VISIBLE else View.GONE
                binding.tvText.visibility = if (iconRes != null) View.GONE else View.VISIBLE

                if (iconRes != null) {
                    binding.ivIcon.setImageResource(iconRes)
                } else {
                    binding.tvText.text = action.text
                }
                // ClickActionListener type 0 expects the action first and this binder second, then
                // invokes the action's lambda with the editor.
                binding.root.setOnClickListener(
                    ClickActionListener(
                        action,
                        this,
                        0
                    )
                )
            }
        }
    }

    /**
     * The layout must follow tip the same way bindItem does, because bindItem casts the binding to
     * that layout's class.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ViewBinding {
        return when (tip) {
            0 -> ItemMakdownActionBinding.inflate(inflater, parent, false)
            else -> ItemNoteCommonlyActionBinding.inflate(inflater, parent, false)
        }
    }
}
