/*
 * Builds a dialog for picking a preset work time amount and its unit, with a slider and a text
 * field kept in step, and saves both to AppSettings when the positive button is pressed.
 * onCreateDialog reads the stored amount and unit, sets the slider range through setValueFromTo
 * and then wires up the listeners. Slider drags rewrite the text, typing moves the slider through
 * safeSetValue, losing focus caps the text at the slider maximum, and the spinner switches the
 * unit and rebounds the slider. The mutable worktimeUnit is the state shared by these listeners
 * and by onSaveClick, which clamps through fixedValue before storing.
 */
package me.sysavan.calendar.ui.tools.worktime

import app.dialog.FeatureDialogFactory
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import calendar.AppSettings
import app.util.AppUtils
import app.calendar.widget.setTextAndSelectEnd
import app.widget.roundToIntChecked
import app.widget.toFloatOrNull
import com.google.android.material.slider.Slider
import me.sysavan.base.BaseDialogFragment
import me.sysavan.base.view.theme.ThemeSlider
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentPresetWorkTimeBinding
import theme.ThemeManager

class PresetWorkTimeDialogFragment : BaseDialogFragment() {
    /**
     * Current unit code, set at dialog creation and by the spinner, then read by the focus
     * listener and the save handler.
     */
    var worktimeUnit = "h"
    /**
     * The order must match the spinner's string array, because onItemSelected indexes this array
     * by position and getSelection maps back (0 is h, 1 is d, 2 is p).
     */
    val units = arrayOf("h", "d", "p")

    companion object {
        /** The Yes button's handler (also MultiDialogClickListener's). */
        @JvmStatic
        fun onSaveClick(fragment: PresetWorkTimeDialogFragment, binding: DialogFragmentPresetWorkTimeBinding, dialog: DialogInterface?, which: Int) {
            // Text that can't be parsed is saved as 0.
            val workTime =
                binding.tvWorkTime.text.toString().toFloatOrNull() ?: 0F
            val fixed = fragment.fixedValue(workTime, fragment.worktimeUnit)
            AppSettings.settings.apply {
                presetWorkTime = fixed.toString()
                setPresetWorkTimeUnit(fragment.worktimeUnit)
            }
        }
    }

    /**
     * Amounts in "p" pass through unclamped, "d" amounts are clamped to 0..3 and anything else to
     * 0..24, so 30 hours is stored as 24.
     */
    private fun fixedValue(defaultValue: Float, unit: String): Float {
        return if (unit == "p") {
            defaultValue
        } else {
            if (unit == "d") {
                AppUtils.clampFloat(defaultValue, 0F, 3F)
            } else {
                AppUtils.clampFloat(defaultValue, 0F, 24F)
            }
        }
    }


    fun safeSetValue(slider: Slider, defaultValue: Float) {
        // Divides by stepSize, converts through roundToIntChecked and multiplies back so the value
        // sits on a step, then clamps it into valueFrom..valueTo; a Material Slider rejects a
        // value that is out of range or off its steps.
        val value = roundToIntChecked(defaultValue.toFloat() / slider.stepSize)
        slider.value =
            AppUtils.clampFloat(slider.stepSize * value, slider.valueFrom, slider.valueTo)
    }

    /**
     * Hours get 0..24 in 0.5 steps and days get 0..3 in 0.1 steps; for any other unit, including
     * "p", the range and step from the previous call stay as they are.
     */
    fun setValueFromTo(slider: ThemeSlider, unit: String) {
        slider.valueFrom = 0F
        if (unit == "h") {
            slider.valueTo = 24F
            slider.stepSize = 0.5F
        } else if (unit == "d") {
            slider.valueTo = 3F
            slider.stepSize = 0.1F
        }
    }

    /**
     * Only values above valueTo are rewritten; values below the range and unparsable text are left
     * alone.
     */
    private fun adjustValue(editText: EditText, slider: Slider) {
        editText.let {
            val value = it.text.toString().toFloatOrNull()
            value?.let {
                if (value > slider.valueTo) {
                    editText.setText(slider.valueTo.toString())
                }
            }
        }
    }

    /**
     * Inverse of the units array index; any unknown code selects hours.
     */
    private fun getSelection(unit: String): Int {
        return if (unit == "d") {
            1
        } else if (unit == "p") {
            2
        } else {
            0
        }
    }

    /**
     * Shows the feature dialog only while the flag is set, then clears the flag so the tip appears
     * once.
     */
    fun tryShowPieceTip(view: TextView) {
        val colorSettings = AppSettings.colorSettings
        if (colorSettings.workTimeUnitPieceTip) {
            val dialog = FeatureDialogFactory.createFeatureDialog("work_time_piece")
            dialog.show(childFragmentManager, null)
            colorSettings.workTimeUnitPieceTip = false
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = createDialog(context)
        builder.setTitle(R.string.dialog_preset_worktime)
        val binding = DialogFragmentPresetWorkTimeBinding.inflate(LayoutInflater.from(context))
        builder.setView(binding.root)
        val workTime =
            AppSettings.settings.presetWorkTime.toFloatOrNull() ?: 8F
        worktimeUnit = AppSettings.settings.getPresetWorkTimeUnit("h")

        // 设置元素
        with(binding.sliderWorkTime) {
            // 设置最大值、最小值
            setValueFromTo(this, worktimeUnit)

            // 设置当前值
            safeSetValue(this, workTime)

            // 当数值发生变化的时候设置EditText的值
            addOnChangeListener { _: Slider?, value: Float, fromUser: Boolean ->
                if (fromUser) {
                    // Only user drags rewrite the text, so the text watcher's own safeSetValue
                    // calls don't loop back into the field while the user is typing.
                    binding.tvWorkTime.setTextAndSelectEnd(
                        String.format(
                            "%.1f",
                            value
                        )
                    )
                }
            }
        }

        // 设置文本框内容
        binding.tvWorkTime.setTextAndSelectEnd(String.format("%.1f", workTime))

        // 文本发生变化的时候设置Slider的值
        binding.tvWorkTime.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.tvWorkTime.let {
                    // Partial input such as an empty string or a lone "." doesn't parse and leaves
                    // the slider unchanged.
                    val value = (s?.toString() ?: "").toFloatOrNull()
                    value?.let {
                        safeSetValue(binding.sliderWorkTime, value)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 失去焦点的时候校正文本框的值
        binding.tvWorkTime.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && worktimeUnit != "p") {
                adjustValue(binding.tvWorkTime, binding.sliderWorkTime)
            }
        }

        // 设置Spinner选项
        binding.spinnerUnit.adapter =
            ArrayAdapter(
                context,
                R.layout.spinner_text,
                R.id.text,
                resources.getStringArray(R.array.worktime_unit)
            )
        binding.spinnerUnit.popupBackground?.setTint(ThemeManager.currentTheme.backgroundColor())
        binding.spinnerUnit.setSelection(getSelection(worktimeUnit))
        binding.spinnerUnit.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
            ) {
                parent?.let {
                    view?.let {
                        // The position maps straight into units, so the adapter entries must keep
                        // the same order.
                        worktimeUnit = units[position]
                        setValueFromTo(binding.sliderWorkTime, worktimeUnit)
                        // Puts the typed amount back onto the new range so the slider stays valid,
                        // with 8 used when the text doesn't parse.
                        safeSetValue(binding.sliderWorkTime, (binding.tvWorkTime.text?.toString() ?: "").toFloatOrNull() ?: 8F)

                        if (worktimeUnit == "p") {
                            tryShowPieceTip(binding.tvWorkTime)
                        }
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        ViewCompat.setBackgroundTintList(
            binding.tvWorkTime,
            ColorStateList.valueOf(ThemeManager.currentTheme.primaryColor())
        )
        builder.setNegativeButton(R.string.no, null)
        // Only the positive button saves; the negative button has no listener and just closes the
        // dialog.
        builder.setPositiveButton(R.string.yes) { dialog: DialogInterface?, which: Int ->
            onSaveClick(this, binding, dialog, which)
        }
        return builder.create()
    }
}
