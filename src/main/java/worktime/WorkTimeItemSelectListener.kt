/*
 * Handles unit spinner selections in the work-time editor and preset dialogs, converting the
 * matching slider's value from the previous unit to the newly chosen one. The constructor's
 * tabIndex picks the handler: 0 for the editor's work-time slider, 1 for its overtime slider, and
 * any other value for the preset dialog's work-time slider. Each handler reads the unit stored on
 * the fragment, rescales the slider and writes the value into the paired text field. Only after
 * that does it store the new unit.
 */
package worktime

import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import java.math.RoundingMode
import me.sysavan.calendar.databinding.DialogFragmentPresetWorkTimeBinding
import me.sysavan.calendar.databinding.DialogFragmentWorkTimeEditBinding
import me.sysavan.calendar.ui.tools.worktime.PresetWorkTimeDialogFragment
import me.sysavan.calendar.ui.tools.worktime.WorkTimeEditorDialogFragment
import app.calendar.widget.setTextAndSelectEnd

/**
 * The fragment and binding must be the types that the tabIndex expects, because the casts in each
 * handler throw otherwise.
 */
class WorkTimeItemSelectListener(
    private val fragment: DialogFragment,
    private val binding: ViewBinding,
    private val tabIndex: Int
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(view: AdapterView<*>?, itemView: View?, position: Int, id: Long) = when (tabIndex) {
        0 -> onSelectedEventA(fragment as WorkTimeEditorDialogFragment, binding, position)
        1 -> onSelectedEventB(fragment as WorkTimeEditorDialogFragment, binding, position)
        else -> onSelectedEventC(fragment as PresetWorkTimeDialogFragment, binding, position)
    }

    override fun onNothingSelected(view: AdapterView<*>?) = when (tabIndex) {
        else -> {
        }
    }

    private fun onSelectedEventA(
        fragment: WorkTimeEditorDialogFragment,
        binding: ViewBinding,
        position: Int
    ) {
        fragment.apply {
            // Nothing happens when the chosen unit already matches the stored one. lastUnit is
            // captured first because the conversion depends on it, and the stored unit is only
            // overwritten at the end.
            if (worktimeUnit != units[position]) {
                val lastUnit = worktimeUnit
                (binding as DialogFragmentWorkTimeEditBinding).apply {
                    if (position != 2) {// not piece
                        sliderWorkTime.valueFrom = 0.0f
                        setValueFromTo(sliderWorkTime, units[position])
                        if (position == 0) { // to hours
                            // Days to hours multiplies by 8, so 2 d becomes 16. From any other
                            // unit the value is truncated, so 2.5 becomes 2. The truncation binds
                            // only to the else branch.
                            safeSetValue(
                                sliderWorkTime,
                                if (lastUnit == "d") sliderWorkTime.value * 8 else sliderWorkTime.value.toInt()
                                    .toFloat()
                            )
                        } else { // to days
                            // Hours to days divides by 8 without rounding, so 12 h becomes 1.5.
                            // From any other unit, values above 3 are clamped to 3.
                            safeSetValue(
                                sliderWorkTime,
                                if (lastUnit == "h") sliderWorkTime.value / 8 else if (sliderWorkTime.value > 3) 3f else sliderWorkTime.value
                            )
                        }
                        tvWorkTime.setTextAndSelectEnd(String.format("%.1f", sliderWorkTime.value))
                    } else {
                        // For piece counts the slider value is left unconverted and the slider is
                        // disabled below; only the tip is offered.
                        tryShowPieceTip(binding.tvWorkTime)
                    }
                    sliderWorkTime.isEnabled = position != 2
                    // The unit is stored last so that the next selection converts from this unit.
                    worktimeUnit = units[position]
                }
            }
        }
    }

    private fun onSelectedEventB(
        fragment: WorkTimeEditorDialogFragment,
        binding: ViewBinding,
        position: Int
    ) {
        fragment.apply {
            if (overtimeUnit != units[position]) {
                val lastUnit = overtimeUnit
                (binding as DialogFragmentWorkTimeEditBinding).apply {
                    if (position != 2) {// not piece
                        setValueFromTo(sliderOvertime, units[position])
                        if (position == 0) { // to hours
                            // Here the truncation covers both branches, so 1.3 d gives 10.4 and
                            // then 10 h.
                            safeSetValue(
                                sliderOvertime,
                                (if (lastUnit == "d") sliderOvertime.value * 8 else sliderOvertime.value).toInt()
                                    .toFloat()
                            )
                        } else { // to days
                            // Hours to days is rounded half up to one decimal, so 10 h gives 1.25
                            // and then 1.3. From other units, values above 3 are clamped to 3.
                            safeSetValue(
                                sliderOvertime,
                                if (lastUnit == "h") (sliderOvertime.value / 8).toBigDecimal()
                                    .setScale(1, RoundingMode.HALF_UP).toFloat() else if (sliderOvertime.value > 3) 3f else sliderOvertime.value
                            )
                        }
                        tvOvertime.setTextAndSelectEnd(
                            String.format("%.1f", sliderOvertime.value)
                        )
                    } else {
                        tryShowPieceTip(binding.tvOvertime)
                    }
                    sliderOvertime.isEnabled = position != 2
                    overtimeUnit = units[position]
                }
            }
        }
    }

    /**
     * This handler follows the same steps as the work-time handler, applied to the preset dialog's
     * binding and its stored worktimeUnit.
     */
    private fun onSelectedEventC(
        fragment: PresetWorkTimeDialogFragment,
        binding: ViewBinding,
        position: Int
    ) {
        fragment.apply {
            if (worktimeUnit != units[position]) {
                val lastUnit = worktimeUnit
                (binding as DialogFragmentPresetWorkTimeBinding).apply {
                    if (position != 2) {// not piece
                        sliderWorkTime.valueFrom = 0.0f
                        setValueFromTo(sliderWorkTime, units[position])
                        if (position == 0) { // to hours
                            safeSetValue(
                                sliderWorkTime,
                                if (lastUnit == "d") sliderWorkTime.value * 8 else sliderWorkTime.value.toInt()
                                    .toFloat()
                            )
                        } else { // to days
                            safeSetValue(
                                sliderWorkTime,
                                if (lastUnit == "h") sliderWorkTime.value / 8 else if (sliderWorkTime.value > 3) 3f else sliderWorkTime.value
                            )
                        }
                        tvWorkTime.setTextAndSelectEnd(String.format("%.1f", sliderWorkTime.value))
                    } else {
                        tryShowPieceTip(binding.tvWorkTime)
                    }
                    sliderWorkTime.isEnabled = position != 2
                    worktimeUnit = units[position]
                }
            }
        }
    }
}
