/*
 * Offers a single choice between no repeat and four plain recurrence rules, and reports the picked
 * rule string to the parent fragment. The custom button is routed to the parent as the CUSTOM
 * marker. rruleLabels and rruleValues are kept in parallel, so one list position names both the
 * label shown and the value returned.
 */
package me.sysavan.calendar.ui.common.dialog

import android.content.DialogInterface
import android.app.Dialog
import android.os.Bundle
import app.dialog.RRuleSelectListener
import app.recurrence.RecurrenceFormatter
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import net.fortuna.ical4j.model.Recur

class RepeatSelectDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = createDialog(context)
        builder.setTitle(R.string.rrule)
        val rruleLabels = arrayListOf(
            context.getString(R.string.never_repeat),
            context.getString(R.string.daily),
            context.getString(R.string.weekly),
            context.getString(R.string.monthly),
            context.getString(R.string.yearly),
        )

        // Position 0 holds null for no repeat. The others are strings of ical4j Recur objects
        // built from a frequency and count -1, and an incoming rrule must equal one of them
        // exactly to be matched.
        val rruleValues = arrayListOf<String?>(
            null,
            Recur(Recur.DAILY, -1).toString(),
            Recur(Recur.WEEKLY, -1).toString(),
            Recur(Recur.MONTHLY, -1).toString(),
            Recur(Recur.YEARLY, -1).toString()
        )

        var checkedItem: Int

        val argument = requireArguments()
        val initialValue = argument.getString("rrule")
        // A missing rrule argument reads as null and matches position 0, so the dialog opens on no
        // repeat.
        val index = rruleValues.indexOf(initialValue)
        if (index != -1) {
            checkedItem = index
        } else {
            // 复杂自定义
            val describeRecurrence = RecurrenceFormatter.describeRecurrence(context, initialValue)
            rruleLabels.add(describeRecurrence)
            rruleValues.add(initialValue)
            checkedItem = rruleValues.lastIndex
        }
        builder.setSingleChoiceItems(rruleLabels.toTypedArray(), checkedItem) { dialog, which -> onRepeatSelected(this, rruleValues, dialog, which) }
        builder.setNeutralButton(R.string.custom) { dialog, which -> onCustomRepeatSelected(this, dialog, which) }
        // The positive slot carries the cancel label with no listener, so it only closes the
        // dialog.
        builder.setPositiveButton(R.string.cancel, null)
        return builder.create()
    }

    private val callback: RRuleSelectListener
        get() {
            val p = parentFragment
            if (p is RRuleSelectListener) {
                return p
            }
            throw UnknownError()
        }

    companion object {
        // The custom button (also DialogFragmentClickListener's).
        @JvmStatic
        fun onCustomRepeatSelected(fragment: RepeatSelectDialogFragment, dialog: DialogInterface, which: Int) = with(fragment) {
            // Unlike onRepeatSelected, this handler makes no dismiss call.
            callback.onRRuleSelected(CUSTOM)
        }

        // The list's click handler (also MultiDialogClickListener's).
        @JvmStatic
        fun onRepeatSelected(fragment: RepeatSelectDialogFragment, rruleValues: List<String?>, dialog: DialogInterface, which: Int) = with(fragment) {
            callback.onRRuleSelected(rruleValues[which])
            dismissAllowingStateLoss()
        }


        const val CUSTOM = "custom"

    }
}
