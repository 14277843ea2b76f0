/*
 * Shows a single-choice list of years and reports the tapped year to the parent fragment, which
 * must implement Callback. newInstance stores the preselected year and the year list in the
 * arguments. onCreateDialog reads them back, finds which row to check, and wires each tap to
 * handleYearClick. handleYearClick calls onYearSelected and then closes the dialog.
 */
package me.sysavan.calendar.ui.countdown

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R

class SelectYearDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val arguments = requireArguments()
        val yearNumbers = arguments.getIntArray("year_numbers") ?: intArrayOf()
        val selectIndex = arguments.getInt("selected")

        // Stays -1 when the selected year is not in the list, which leaves no row checked.
        var selected = -1

        for ((i, yearNumber) in yearNumbers.withIndex()) {
            if (selectIndex == yearNumber) {
                selected = i
                break
            }
        }

        // The labels keep the order of yearNumbers, so a row index maps straight back to its year.
        val yearStrings = yearNumbers.mapTo(ArrayList(yearNumbers.size)) { it.toString() }
            .toTypedArray()

        return createDialog(context)
            .setTitle(R.string.vacation_select_year)
            .setSingleChoiceItems(
                yearStrings,
                selected
            ) { dialog, which -> handleYearClick(this, yearNumbers, dialog, which) }
            .create()
    }

    /**
     * Throws UnknownError when the dialog was not shown as a child of a fragment that implements
     * Callback, for example when it was shown with an activity's fragment manager, where
     * parentFragment is null.
     */
    private fun getCallback(): Callback {
        if (parentFragment !is Callback) {
            throw UnknownError()
        }
        return parentFragment as Callback
    }

    interface Callback {
        fun onYearSelected(year: Int)
    }

    companion object {
        fun newInstance(selected: Int, yearNumbers: IntArray): SelectYearDialogFragment {
            val bundle = Bundle()
            bundle.putInt("selected", selected)
            bundle.putIntArray("year_numbers", yearNumbers)
            val fragment = SelectYearDialogFragment()
            fragment.arguments = bundle
            return fragment
        }

        // The list's click handler (also MultiDialogClickListener's).
        @JvmStatic
        fun handleYearClick(
            self: SelectYearDialogFragment,
            years: IntArray,
            dialog: DialogInterface,
            which: Int
        ) {
            // which is the tapped row's index into the same array the labels were built from.
            self.getCallback().onYearSelected(years[which])
            dialog.dismiss()
        }
    }
}
