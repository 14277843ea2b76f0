/*
 * A dialog for creating a DutyInfo. The user picks a cycle from 1 to 90 in a spinner, plus a start
 * date and an optional end date. Confirming saves the record to DutyStore and reports it to the
 * parent fragment through Callback. The builder overload lays out the view and presets the cycle
 * from the first non-deleted stored entry. The Bundle overload then rebinds the positive button.
 * The date rows launch loadStartDate and loadEndDate in the lifecycle scope, and createDutyInfo
 * reads startDate and endDate at confirm time.
 */
package me.sysavan.calendar.ui.tools.duty

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.device.DeviceInfo
import app.recurrence.JsonUtil
import kotlinx.coroutines.launch
import app.calendar2.SortComparator
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.databinding.DialogFragmentAddDutyInfoBinding
import app.calendar.sync.DutyStore
import theme.ThemeManager
import app.util3.AlipayClient

class AddDutyInfoDialogFragment : BaseDialogFragment() {

    lateinit var binding: DialogFragmentAddDutyInfoBinding
    /**
     * These stay null until set. createDutyInfo refuses to save while startDate is null, but
     * endDate may stay null.
     */
    var startDate: Long? = null
    var endDate: Long? = null

    override fun onCreateDialog(context: Context, builder: MaterialAlertDialogBuilder) {
        super.onCreateDialog(context, builder)
        builder.setTitle(R.string.duty_edit)

        binding = DialogFragmentAddDutyInfoBinding.inflate(layoutInflater)
        binding.tvStartDate.hint = getString(R.string.select_start_date)
        binding.tvEndDate.hint = getString(R.string.select_end_date)
        binding.spinner.adapter =
            ArrayAdapter(context, R.layout.item_spinner, androidx.loader.R.id.text, (1..90).toList())
        binding.spinner.popupBackground?.setTint(ThemeManager.currentTheme.themeCode)
        // SortComparator(20) orders the stored entries, and the first non-deleted one after
        // sorting supplies the preset cycle.
        val latestDutyInfo = DutyStore.getAllDutyInfos().sortedWith(SortComparator(20))
            .firstOrNull { it.isNotDeleted }
        // For example, a stored cycle of 7 selects position 6. With no stored entry, position 0
        // (cycle 1) is selected.
        binding.spinner.setSelection((latestDutyInfo?.cycle ?: 1) - 1)

        binding.layoutStartDate.setOnClickListener {
            lifecycleScope.launch { loadStartDate(this@AddDutyInfoDialogFragment, context) }
        }
        binding.layoutEndDate.setOnClickListener {
            // Here the picker's clear button empties the end date.
            lifecycleScope.launch { loadEndDate(this@AddDutyInfoDialogFragment, context) }
        }

        builder.setView(binding.root)
        builder.setNegativeButton(R.string.cancel, null)
        // Passing null still adds the button; its click handler is replaced in the other
        // onCreateDialog overload.
        builder.setPositiveButton(R.string.ok, null)
    }

    private fun createDutyInfo(binding: DialogFragmentAddDutyInfoBinding) {
        val cycle = binding.spinner.selectedItemPosition + 1
        val start = startDate
        if (start != null) {
            // Shift items are copied from the first non-deleted entry under SortComparator(19). If
            // there is none, the default shifts are used, serialized to JSON with Gson.
            val latestDutyInfo = DutyStore.getAllDutyInfos().sortedWith(SortComparator(19))
                .firstOrNull { it.isNotDeleted }
            val defaultShiftItems = JsonUtil.gson.toJson(AlipayClient.defaultDutyShifts(requireContext()))
            val dutyInfo = DutyInfo(
                cycle = cycle,
                startDate = start,
                endDate = endDate,
                shiftItems = latestDutyInfo?.shiftItems ?: defaultShiftItems,
                uniqueId = DeviceInfo.generateShortId()
            )
            // The record is stored before the callback, so the parent receives a DutyInfo that is
            // already saved. dismissAllowingStateLoss does not throw if the state has already been
            // saved.
            DutyStore.saveDutyInfo(dutyInfo)
            getCallback().onDutyInfoCreated(dutyInfo)
            dismissAllowingStateLoss()
        } else {
            context?.let { Toast.makeText(it, R.string.please_set_start_date, Toast.LENGTH_SHORT).show() }
        }
    }

    private fun getCallback(): Callback {
        // The dialog must be shown by a parent fragment that implements Callback, as
        // AddDutyInfoFragment does; otherwise this cast throws.
        return parentFragment as Callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The positive button is rebound so the dialog stays open when no start date is set
        dialog.window?.decorView?.post {
            // This runs later through post, after the dialog's content is set up.
            // android.R.id.button1 is the dialog's positive button.
            val button = dialog.findViewById<View>(android.R.id.button1)
            button.setOnClickListener {
                createDutyInfo(binding)
            }
        }
        return dialog
    }

    interface Callback {
        fun onDutyInfoCreated(dutyInfo: DutyInfo)
    }

    companion object {
        // Static forms of the date-row and confirm handlers, for the Java listener classes.
        @JvmStatic
        fun onStartDateClicked(fragment: AddDutyInfoDialogFragment, context: Context, view: View) {
            fragment.lifecycleScope.launch { loadStartDate(fragment, context) }
        }

        @JvmStatic
        fun onEndDateClicked(fragment: AddDutyInfoDialogFragment, context: Context, view: View) {
            fragment.lifecycleScope.launch { loadEndDate(fragment, context) }
        }

        /**
         * This calls createDutyInfo directly, so it shows the same toast when no start date is
         * set.
         */
        @JvmStatic
        fun onConfirmClicked(fragment: AddDutyInfoDialogFragment, view: View) = fragment.createDutyInfo(fragment.binding)
    }

}
