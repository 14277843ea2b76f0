/*
 * Shows a one-item dialog for creating a new anniversary. The AnniversaryOffset packed by
 * buildArguments is read back here. Tapping the item hands that offset to the parent fragment's
 * NewAnniversaryListener.
 */
package me.sysavan.calendar.ui.countdown.anniversary

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.data.AnniversaryOffset

class AnniversaryOffsetOptionFragment : BaseDialogFragment() {

    companion object {
        private const val OFFSET = "offset"

        fun buildArguments(offset: AnniversaryOffset): Bundle {
            return Bundle().apply {
                putParcelable(OFFSET, offset)
            }
        }

        // The list's click handler (also MultiDialogClickListener's).
        @JvmStatic
        fun handleOffsetClick(fragment: AnniversaryOffsetOptionFragment, offset: AnniversaryOffset?, dialog: DialogInterface, which: Int) {
            // dialog and which are ignored because there is only one item; offset is null when the
            // argument was missing.
            fragment.getCallback().onCreateNewAnniversary(offset)
        }
    }

    private fun getCallback(): NewAnniversaryListener {
        // The cast throws if the parent fragment does not implement NewAnniversaryListener.
        return parentFragment as NewAnniversaryListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = createDialog(requireContext())
        val items = arrayOf<CharSequence>(getString(R.string.new_anniversary_without_setting))
        // requireArguments throws when no arguments were set, so arguments must come from
        // buildArguments.
        val offset = requireArguments().getParcelable<AnniversaryOffset>(OFFSET)
        builder.setItems(items) { dialog, which -> handleOffsetClick(this, offset, dialog, which) }
        return builder.create()
    }

}
