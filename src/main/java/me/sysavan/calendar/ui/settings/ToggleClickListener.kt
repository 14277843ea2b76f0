/*
 * Handles a row click according to a type code fixed at construction. Codes 0 to 2 and 4 to 6
 * toggle the selection of idx in the holder's adapter. Code 3 allows a new selection only while
 * fewer than three rows are selected, though an already selected row can always be deselected. Any
 * other code treats the holder as a PCodeAdapter, flips its hidden flag and redraws that single
 * row.
 */
package me.sysavan.calendar.ui.settings

import android.view.View
import app.adapter.BindingAdapterHolder
import app.util4.ColorUtils2
import calendar.adapter.PCodeAdapter
import me.sysavan.calendar.R

class ToggleClickListener(
    val selfBinding: BindingAdapterHolder,
    val idx: Int,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                selfBinding.adapter.selectedToggle(idx)
            }

            1 -> {
                selfBinding.adapter.selectedToggle(idx)
            }

            2 -> {
                selfBinding.adapter.selectedToggle(idx)
            }

            3 -> {
                // at most three items may be selected at once
                if (selfBinding.adapter.getSelectedModels().size < 3 || selfBinding.adapter.isSelected(
                        idx
                    )
                ) {
                    selfBinding.adapter.selectedToggle(idx)
                } else {
                    // At the limit, a click on an unselected row changes nothing and only shows a
                    // toast.
                    ColorUtils2.showToast(selfBinding.context, R.string.color_limit_max_selected)
                }
            }

            4 -> {
                selfBinding.adapter.selectedToggle(idx)
            }

            5 -> {
                selfBinding.adapter.selectedToggle(idx)
            }

            6 -> {
                selfBinding.adapter.selectedToggle(idx)
            }

            else -> {
                // Codes outside 0 to 6 require the holder to be a PCodeAdapter, or the cast throws
                // ClassCastException.
                val holder = selfBinding as PCodeAdapter
                holder.hidden = !holder.hidden
                // Notifying only this position rebinds the one row, so it reflects the new hidden
                // state.
                holder.adapter.notifyItemChanged(idx)
            }
        }
    }
}
