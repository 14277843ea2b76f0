/*
 * Offers busy or free as a single-choice list and reports the tapped value to the parent's
 * AvailabilityListener. The current value travels in the arguments under "availability" and
 * decides which row is preselected. A tap runs onAvailabilityItemClick, which maps the row to its
 * Events constant, calls the parent and dismisses.
 */
package me.sysavan.calendar.ui.common.dialog

import android.content.DialogInterface
import android.app.Dialog
import android.os.Bundle
import android.provider.CalendarContract.Events
import androidx.core.os.bundleOf
import app.dialog.AvailabilityListener
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R

/**
 * Single-choice dialog for busy or free. The parent fragment must implement
 * AvailabilityListener, or the callback getter throws UnknownError.
 */
class AvailabilitySelectDialogFragment : BaseDialogFragment() {

    companion object {
        // The list's click handler (also MultiDialogClickListener's).
        @JvmStatic
        fun onAvailabilityItemClick(fragment: AvailabilitySelectDialogFragment, values: Array<Int>, dialog: DialogInterface, which: Int) {
            // Row index maps straight into values, so row 0 reports AVAILABILITY_BUSY and row 1
            // reports AVAILABILITY_FREE.
            fragment.callback.onAvailabilitySelected(values[which])
            // Closing comes after the callback. It uses the state-loss variant, so it will not
            // throw once state is saved.
            fragment.dismissAllowingStateLoss()
        }

        fun create(selectedAvailability: Int): AvailabilitySelectDialogFragment {
            return AvailabilitySelectDialogFragment().apply {
                arguments = bundleOf(
                    "availability" to selectedAvailability
                )
            }
        }
    }

    private val callback: AvailabilityListener
        get() = parentFragment as? AvailabilityListener ?: throw UnknownError()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = createDialog(context)
        val options = arrayOf(
            context.getString(R.string.event_busy),
            context.getString(R.string.event_free)
        )
        val values = arrayOf(
            Events.AVAILABILITY_BUSY,
            Events.AVAILABILITY_FREE
        )
        // A missing key reads as 0.
        val selectedAccessLevel = requireArguments().getInt("availability")
        val selectedIndex = values.indexOf(selectedAccessLevel)
        // A value that is not in values gives index -1, so the list then opens with busy (row 0)
        // checked.
        builder.setSingleChoiceItems(options, if (selectedIndex >= 0) selectedIndex else 0) { dialog, which ->
            onAvailabilityItemClick(this, values, dialog, which)
        }
        return builder.create()
    }

}
