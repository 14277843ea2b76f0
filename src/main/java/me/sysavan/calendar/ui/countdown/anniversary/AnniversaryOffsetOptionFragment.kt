package me.sysavan.calendar.ui.countdown.anniversary

import android.app.Dialog
import android.os.Bundle

import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.data.AnniversaryOffset

class AnniversaryOffsetOptionFragment : BaseDialogFragment() {

    companion object {
        private const val OFFSET = "offset"

        /**
         * The offset travels in the arguments under OFFSET, and onCreateDialog reads it back.
         */
        fun buildArguments(offset: AnniversaryOffset): Bundle {
            return Bundle().apply {
                putParcelable(OFFSET, offset)
            }
        }
    }

    private fun getCallback(): NewAnniversaryListener {
        return parentFragment as NewAnniversaryListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = createDialog(requireContext())
        val items = arrayOf<CharSequence>(getString(R.string.new_anniversary_without_setting))
        // This is null if the key is absent, and it is passed on unchanged. Any item click hands
        // it to the parent, which must implement NewAnniversaryListener.
        val offset = requireArguments().getParcelable<AnniversaryOffset>(OFFSET)
        builder.setItems(items) { _, _ ->
            getCallback().onCreateNewAnniversary(offset)
        }
        return builder.create()
    }

}
