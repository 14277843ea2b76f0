/*
 * Pushes typed numbers from the editor dialog's work-time or overtime field into the matching
 * slider. A tabIndex of 0 selects the work-time pair, and any other value selects the overtime
 * pair. Only afterTextChanged does any work; the other callbacks are empty.
 */
package worktime

import android.text.Editable
import android.text.TextWatcher
import me.sysavan.base.view.theme.ThemeEditText
import me.sysavan.base.view.theme.ThemeSlider
import me.sysavan.calendar.databinding.DialogFragmentWorkTimeEditBinding
import me.sysavan.calendar.ui.tools.worktime.WorkTimeEditorDialogFragment

class WorkTimeTextWatcher(
    private val binding: DialogFragmentWorkTimeEditBinding,
    private val fragment: WorkTimeEditorDialogFragment,
    private val tabIndex: Int
) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) = when (tabIndex) {
        // The unit is read from the fragment on every change, so it follows the latest spinner
        // selection.
        0 -> afterTextEvent(binding.tvWorkTime, binding.sliderWorkTime, fragment.worktimeUnit, editable)
        else -> afterTextEvent(binding.tvOvertime, binding.sliderOvertime, fragment.overtimeUnit, editable)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = when (tabIndex) {
        else -> beforeTextEvent(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = when (tabIndex) {
        else -> onTextEvent(s, start, before, count)
    }

    private fun beforeTextEvent(s: CharSequence?, start: Int, count: Int, after: Int) {}
    private fun onTextEvent(s: CharSequence?, start: Int, before: Int, count: Int) {}
    private fun afterTextEvent(view: ThemeEditText, slider: ThemeSlider, unit: String?, editable: Editable?) {
        // Changes made while the field lacks focus are skipped, so only edits made while the field
        // is focused drive the slider.
        if (view.isFocused) {
            // piece counts are not driven by the slider
            if (unit != "p") {
                // Empty or unparsable text sets the slider to 0, while "7.5" sets it to 7.5.
                fragment.safeSetValue(slider, editable.toString().toFloatOrNull() ?: 0f)
            }
        }
    }

    private fun ignoredTextEvent(s: CharSequence?, start: Int, count: Int, after: Int) {}
}
