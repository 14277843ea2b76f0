/*
 * Edits the list of shifts for one stored duty and writes that list back when the user navigates
 * back. The list's models are the working copy. Row callbacks from DutyShiftEditListener change a
 * DutyShiftInfo in place and refresh the adapter, while adding and deleting replace the model
 * list. Renaming takes two steps: editName stores the row index in editPos and opens a text
 * dialog, and onEditConfirm later applies the text to that row. onBack calls save, which
 * serializes the current models to JSON into the duty's shiftItems and stores the duty.
 */
package me.sysavan.calendar.ui.tools.duty

import app.colorpicker.ColorPickerDialogFactory
import app.device.WidgetUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.widget.colorToHex
import app.widget.parseColorSafe
import app.device.CalendarHelper
import app.dialog.EditConfirmListener
import app.dialog.showTimePicker
import kotlinx.coroutines.launch
import me.sysavan.base.extension.getModels
import me.sysavan.base.extension.notifyDataChanged
import me.sysavan.base.extension.setModels2
import me.sysavan.base.extension.setUpAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.data.DutyShiftInfo
import me.sysavan.calendar.databinding.FragmentEditShiftBinding
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.common.dialog.EditTextDialogFragment
import calendar.AppSettings
import calendar.adapter.DutyShiftEditListener
import app.calendar.sync.DutyStore
import calendar.DispatchFunction
import calendar.data.DutyIcon
import calendar.data.EventColors
import theme.Theme
import app.recurrence.JsonUtil
import java.util.Calendar

class EditShiftFragment : BackableFragment<FragmentEditShiftBinding>(), DutyShiftEditListener,
    EditConfirmListener {

    companion object {
        private const val DUTY_ID = "duty_id"

        @JvmStatic
        fun onAddClick(fragment: EditShiftFragment, view: View) = fragment.addNewShift()
    }

    /**
     * Index of the row being renamed, or -1 when no rename is pending; editName sets it and
     * onEditConfirm always clears it.
     */
    private var editPos: Int = -1

    private fun addNewShift() {
        val shifts = binding.list.getModels().filterIsInstance<DutyShiftInfo>()
        // The new type is one more than the highest existing type, so types 1, 2 and 5 give 6;
        // maxOf needs at least one shift, and delete keeps that true by refusing to remove the
        // last row.
        val newId = shifts.maxOf { it.type } + 1
        val name = getString(R.string.default_shift)
        val defaultColor = EventColors.PALETTE.random()
        // Picks one icon at random from DutyIcon values 0 to 7.
        val defaultIcon = listOf(
            DutyIcon(0), DutyIcon(1), DutyIcon(2), DutyIcon(3),
            DutyIcon(4), DutyIcon(5), DutyIcon(6), DutyIcon(7)
        ).random().icon
        val currentShifts = shifts
            .plus(DutyShiftInfo(newId, name, defaultColor, defaultIcon))
        binding.list.setModels2(currentShifts)
    }

    private fun save() {
        val shifts = binding.list.getModels()
            .filterIsInstance<DutyShiftInfo>()
        val dutyId = requireArguments().getLong(DUTY_ID)
        // If the duty is no longer stored, nothing is saved and no result is sent.
        val duty = DutyStore.getDutyInfoById(dutyId) ?: return
        duty.shiftItems = JsonUtil.gson.toJson(shifts)
        DutyStore.saveDutyInfo(duty)
        // Tells the caller under the "shift" key that the shifts were saved.
        setResult("shift") { }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentEditShiftBinding {
        return FragmentEditShiftBinding.inflate(inflater, container, false)
    }

    override fun delete(position: Int, data: DutyShiftInfo) {
        val currentShifts = binding.list.getModels()
        val excluded = currentShifts.filterNot { it == data }
        // An empty result is discarded, so deleting the only remaining shift leaves the list
        // unchanged.
        if (excluded.isNotEmpty()) {
            binding.list.setModels2(excluded)
        }
    }

    override fun editIcon(position: Int, data: DutyShiftInfo, anchor: View) {
        // The popup's pick is written straight into the row's model, and then the list is redrawn.
        DutyIconsPopup(anchor.context) {
            data.icon = it
            binding.list.notifyDataChanged()
        }.showAsDropDown(anchor)
    }

    override fun editName(position: Int, data: DutyShiftInfo) {
        val title = getString(R.string.shift_name)
        val dialog = EditTextDialogFragment.create("shift_name", text = data.name, title = title)
        dialog.show(childFragmentManager, null)
        // Stored after the dialog is shown, so onEditConfirm knows which row to rename.
        this.editPos = position
    }

    override fun onBack() {
        // Saving happens before the normal back handling, so leaving the screen persists all
        // edits.
        save()
        super.onBack()
    }

    override fun onEditConfirm(result: String?, data: String?) {
        // Null or blank text is ignored, but editPos is still reset below.
        if (editPos != -1 && !data.isNullOrBlank()) {
            (binding.list.getModels()[editPos] as? DutyShiftInfo)?.let {
                // Line breaks are removed before the text is cut to six characters, so
                // "Night\nshift" becomes "Nightshift" and then "Nights".
                it.name = data
                    .replace("\n", "")
                    .take(6) // 最多6个字符
            }
            binding.list.adapter?.notifyDataSetChanged()
        }
        editPos = -1
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        binding.root.setBackgroundColor(theme.backgroundColor)
    }

    override fun pickColor(position: Int, data: DutyShiftInfo) {
        val title = getString(R.string.shift_color)
        val color = parseColorSafe(data.color)
        val colorHistory = AppSettings.pickColorHistoryList
        val dialog = ColorPickerDialogFactory.createDialog(title, color, colorHistory) {
            data.color = colorToHex(it)
            binding.list.adapter?.notifyDataSetChanged()
        }
        dialog.show(childFragmentManager, null)
    }

    override fun pickEndTime(position: Int, data: DutyShiftInfo) {
        lifecycleScope.launch {
            // With no end time set, the picker starts at the current hour times 100, so hour 14
            // gives 1400.
            val defaultEndTime = data.endTime ?: (CalendarHelper.getHour(Calendar.getInstance()) * 100)
            // Suspends inside lifecycleScope until the picker returns, and the returned value then
            // replaces the shift's end time.
            val pickedEndTime = showTimePicker(this@EditShiftFragment, defaultEndTime)
            data.endTime = pickedEndTime
            binding.list.adapter?.notifyDataSetChanged()
        }
    }

    override fun pickStartTime(position: Int, data: DutyShiftInfo) {
        lifecycleScope.launch {
            // Same default as the end time: the current hour times 100 when no start time is set.
            val defaultStartTime = data.startTime ?: (CalendarHelper.getHour(Calendar.getInstance()) * 100)
            val pickedStartTime = showTimePicker(this@EditShiftFragment, defaultStartTime)
            data.startTime = pickedStartTime
            binding.list.adapter?.notifyDataSetChanged()
        }
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationIcon(R.drawable.ic_back)
        binding.toolbar.title = getString(R.string.shift_name)
        binding.list.setUpAdapter(DispatchFunction(this, 28))
        val dutyId = requireArguments().getLong(DUTY_ID)
        // If the duty is missing, the list stays empty and the add button is never wired.
        val duty = DutyStore.getDutyInfoById(dutyId) ?: return
        val shifts = WidgetUtils.getShiftInfos(duty, requireContext())
        binding.list.setModels2(shifts)
        binding.btnAdd.setOnClickListener {
            addNewShift()
        }
    }
}
