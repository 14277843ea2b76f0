/*
 * Edits the normal and overtime hours stored for one date, kept as separate DailyWorkTime records.
 * The dialog loads the date's records from WorkTimeRepository and prefills normal hours from the
 * stored record or from the configured work span. Confirm compares each field with its record and
 * batches inserts, updates and deletes. Delete removes every record for the date. Both paths then
 * call the parent's Callback.onWorkTimeUpdated, so the parent must implement Callback.
 */
package me.sysavan.calendar.ui.tools

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import keyboard.KeyboardHelper
import me.sysavan.base.BaseDialogFragment
import me.sysavan.base.view.theme.ThemeEditText
import me.sysavan.calendar.R
import me.sysavan.calendar.data.DailyWorkTime
import me.sysavan.calendar.data.isSyncDone
import me.sysavan.calendar.databinding.DialogFragmentWorkTimeEditBinding
import repository.WorkTimeRepository
import settings.SettingsHolder

class WorkTimeEditDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(date: Int): WorkTimeEditDialogFragment {
            return WorkTimeEditDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("date", date)
                }
            }
        }
    }

    private val workTimeRepository = WorkTimeRepository()

    private val callback
        get() = (parentFragment as Callback)

    /**
     * Blank or non-numeric text gives null, which save treats as "clear this entry". Numbers are
     * clamped to 0..24, so "30" becomes 24 and "-2" becomes 0.
     */
    private fun getTime(et: ThemeEditText): Float? {
        return et.text.toString().toFloatOrNull()?.coerceAtMost(24F)?.coerceAtLeast(0F)
    }

    private fun save(
        binding: DialogFragmentWorkTimeEditBinding,
        date: Int,
        norTime: DailyWorkTime?,
        oTime: DailyWorkTime?
    ) {
        val time = getTime(binding.etHour)
        val oTime2 = getTime(binding.etOvertime)
        val deletes = mutableListOf<DailyWorkTime>()
        val inserts = mutableListOf<DailyWorkTime>()
        val updates = mutableListOf<DailyWorkTime>()


        // The normal field is handled this way: a value with no record inserts one, a value with a
        // record updates it, and a blank field with a record deletes it. When both the field and
        // the record are empty, nothing happens.
        if (time != null) {
            if (norTime == null) {
                inserts.add(
                    DailyWorkTime(
                        hour = time,
                        date = date,
                        type = 1,
                        lastModified = System.currentTimeMillis()
                    )
                )
            } else {
                norTime.hour = time
                norTime.modified = System.currentTimeMillis()
                // A record already marked as synced gets syncStatus 1 again after being edited;
                // unsynced records keep their current status.
                if (norTime.isSyncDone) {
                    norTime.syncStatus = 1
                }
                updates.add(norTime)
            }
        } else {
            if (norTime != null) {
                deletes.add(norTime)
            }
        }

        if (oTime2 != null) {
            if (oTime == null) {
                // Overtime records are created with type 2, while normal-hour records above use
                // type 1.
                inserts.add(
                    DailyWorkTime(
                        hour = oTime2,
                        date = date,
                        type = 2,
                        lastModified = System.currentTimeMillis()
                    )
                )
            } else {
                oTime.hour = oTime2
                oTime.modified = System.currentTimeMillis()
                if (oTime.isSyncDone) {
                    oTime.syncStatus = 1
                }
                updates.add(oTime)
            }
        } else {
            if (oTime != null) {
                deletes.add(oTime)
            }
        }

        // Each repository call runs only for a non-empty batch, in the order insert, update,
        // delete.
        if (inserts.isNotEmpty()) {
            workTimeRepository.insert(inserts)
        }

        if (updates.isNotEmpty()) {
            workTimeRepository.update(updates)
        }

        if (deletes.isNotEmpty()) {
            workTimeRepository.delete(deletes)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = createDialog(context)
        val inflater = LayoutInflater.from(context)
        val date = requireArguments().getInt("date")
        val daily = workTimeRepository.findByDate(date)

        val binding = DialogFragmentWorkTimeEditBinding.inflate(inflater, null, false)
        val norTime = daily.find { !it.isOvertime }
        val setting = SettingsHolder.workTimeSetting
        // Times are read as HHmm. For a 2200 start and a 0600 end, 360 − 1320 + 1440 = 480
        // minutes, which gives 8.0 hours. If either setting is 0 or below, no default is offered.
        var defHour = if (setting.workEndTime > 0 && setting.workStartTime > 0) {
            // Start and end are HHmm values; the span wraps past midnight
            ((setting.workEndTime / 100 * 60 + setting.workEndTime % 100) -
                    (setting.workStartTime / 100 * 60 + setting.workStartTime % 100) + 1440) % 1440 / 60F
        } else {
            null
        }
        // Equal start and end times give a span of 0, which also means no default.
        if (defHour == null || defHour <= 0F) {
            defHour = null
        }
        // A stored normal-hour value wins over the default; when both are null the field stays
        // empty.
        binding.etHour.setText((norTime?.hour ?: defHour)?.toString())
        val oTime = daily.find { it.isOvertime }
        binding.etOvertime.setText(oTime?.hour?.toString())
        binding.etHour.setSelection(binding.etHour.length())
        builder.setView(binding.root)
        // save uses the norTime and oTime captured when the dialog was built, not a fresh query.
        builder.setPositiveButton(R.string.confirm) { _, _ ->
            save(binding, date, norTime, oTime)
            callback.onWorkTimeUpdated(date)
        }
        builder.setNegativeButton(R.string.cancel, null)
        // Deletes every record found for the date, normal and overtime alike, whatever was typed
        // into the fields.
        builder.setNeutralButton(R.string.delete) { _, _ ->
            workTimeRepository.delete(daily)
            callback.onWorkTimeUpdated(date)
        }
        KeyboardHelper.showSoftInput(binding.etHour)
        return builder.create()
    }

    interface Callback {
        fun onWorkTimeUpdated(date: Int)
    }
}
