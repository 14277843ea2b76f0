/*
 * Text watcher shared by two screens, with target and other cast by mode: in mode 0 target is a
 * DayDiffCalculateFragment and other a Context, otherwise target is the preset-work-time binding
 * and other its dialog fragment. Only afterTextChanged acts. Mode 0 turns a typed day count into
 * the second date, while other modes push a typed work time into the slider.
 */
package me.sysavan.calendar.ui.tools

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateUtils
import app.util4.CommonUtils
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentPresetWorkTimeBinding
import me.sysavan.calendar.ui.tools.worktime.PresetWorkTimeDialogFragment
import kotlin.math.abs

class DiffTextWatcher(
    val target: Any,
    val other: Any,
    val mode: Int
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (mode) {
            0 -> {}
            else -> {}
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> {}
            else -> {}
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (mode) {
            0 -> {
                val currentText = s.toString()
                val diffInt =
                    currentText.toIntOrNull()
                // Text that isn't an integer, such as an empty field or a lone minus sign, leaves
                // the dates and labels unchanged.
                diffInt ?: return
                val dayDiffCalculateFragment = target as DayDiffCalculateFragment
                dayDiffCalculateFragment.binding.layoutDiff.setSuffixText(
                    if (abs(diffInt) == 1 || diffInt == 0) {
                        dayDiffCalculateFragment.getString(R.string.day_diff_suffix_singular)
                    } else {
                        dayDiffCalculateFragment.getString(R.string.day_diff_suffix_plural)
                    }
                )
                // date1 is always rebuilt from date0 plus whole days, e.g. a raw diff of 3 adds 3
                // × DAY_IN_MILLIS.
                dayDiffCalculateFragment.date1.timeInMillis =
                    dayDiffCalculateFragment.date0.timeInMillis + dayDiffCalculateFragment.toRawDiff(diffInt) * DateUtils.DAY_IN_MILLIS
                dayDiffCalculateFragment.binding.tvDate1.text = CommonUtils.formatDateWithLayout(
                    dayDiffCalculateFragment.date1.time, other as Context, dayDiffCalculateFragment.date1.timeZone
                )
                dayDiffCalculateFragment.updateDiffText(diffInt)
                dayDiffCalculateFragment.saveState()
            }

            else -> {
                val binding = target as DialogFragmentPresetWorkTimeBinding
                // Acts only while the user is editing the field, so text set while it is unfocused
                // doesn't move the slider.
                if (binding.tvWorkTime.isFocused) {
                    val dFragmentPresetWorkTime = other as PresetWorkTimeDialogFragment
                    val worktimeUnit = dFragmentPresetWorkTime.worktimeUnit
                    if (worktimeUnit != "p") {
                        val sValue = s.toString()
                        // Unparseable input such as an empty field counts as 0.
                        val value = sValue.toFloatOrNull() ?: 0f
                        dFragmentPresetWorkTime.safeSetValue(binding.sliderWorkTime, value)
                    }
                }
            }
        }
    }
}
