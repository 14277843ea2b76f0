/*
 * Shows a dialog for choosing which duty shifts apply to one day, with each shift row checked if
 * its type is already on that day. The day comes in as the "date" int argument, and the shift data
 * comes from the parent fragment's DutyViewModel. The choice goes back to the parent through
 * DayShiftSelectionListener: confirm sends the set of checked shift types, and the neutral button
 * asks to reset the day.
 */
package me.sysavan.calendar.ui.tools.duty

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.device.CalendarHelper.Companion.createDefaultCalendar
import app.device.WidgetUtils.formatCalendarDate
import app.device.setDateInt
import app.ui.ActionLambda
import me.sysavan.base.BaseDialogFragment
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.base.extension.setUpAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.data.DutyShiftInfo
import me.sysavan.calendar.databinding.DialogFragmentListBinding
import me.sysavan.calendar.ui.tools.viewmodel.DutyViewModel

class EditDutyDayDialogFragment : BaseDialogFragment() {

    /**
     * Resolved again on every access by casting the parent fragment, so the dialog must be hosted
     * by a fragment that implements DayShiftSelectionListener, or the cast throws.
     */
    private val callback: DayShiftSelectionListener
        get() = parentFragment as DayShiftSelectionListener

    /**
     * The owner is the parent fragment, so this dialog reads the same DutyViewModel instance the
     * parent already holds instead of creating its own.
     */
    private val viewModel: DutyViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onCreateDialog(context: Context, builder: MaterialAlertDialogBuilder) {
        val initialDate = requireArguments().getInt("date")
        val calendar = createDefaultCalendar().apply {
            setDateInt(initialDate)
        }
        // Turned into a set so the adapter can quickly check whether each row's type is already
        // assigned to the day.
        val selectedShiftTypes = viewModel.getDutyShiftTypeByDay(calendar.timeInMillis).toSet()
        val data = viewModel.getAllDutyShiftInfos(calendar.timeInMillis)
        builder
            .setTitle(getString(R.string.set_current_shift, formatCalendarDate(calendar)))
        val viewBinding = DialogFragmentListBinding.inflate(LayoutInflater.from(context)).apply {
            // Multiple choice over the shift rows, pre-checking those whose type is already on this day.
            list.setUpAdapter(ActionLambda(data, selectedShiftTypes, 5))
        }
        builder.setView(viewBinding.root)
        // The reset button is offered only when the view model reports hasSingleDay for this date.
        if (viewModel.hasSingleDay(initialDate))
            builder.setNeutralButton(R.string.reset_now) { _, _ ->
                callback.onResetDayShift(initialDate)
            }
        builder.setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm) { _, _ ->
                val adapter = viewBinding.list.adapter as RecyclerAdapter
                // Only DutyShiftInfo models are kept, so any other row the adapter reports as
                // selected is ignored.
                val models = adapter.getSelectedModels().filterIsInstance<DutyShiftInfo>()
                val result = models.mapTo(ArrayList(), DutyShiftInfo::type)
                // Converting to a set removes duplicates, so two checked rows with the same type
                // send that type once.
                callback.onDayShiftSelected(initialDate, result.toSet())
            }
    }

    companion object {
        /** Static form of the reset button's handler, for ConfirmDutyDayClickListener. */
        @JvmStatic
        fun onNeutralClick(fragment: EditDutyDayDialogFragment, date: Int, dialog: DialogInterface, which: Int) {
            fragment.callback.onResetDayShift(date)
        }
    }
}
