/*
 * Shows a bottom-sheet dialog for editing one day's work time and overtime, each with a text
 * field, a slider and a unit spinner. initView loads the non-deleted DailyWorkTime rows for the
 * date passed through newInstance and splits them into a regular row and an overtime row. It sets
 * each slider's range from its unit before setting the value. Listeners keep each text field and
 * slider in step, and worktimeUnit and overtimeUnit decide the range, step and whether typed
 * values move the slider. Confirm clamps each typed value by unit, saves or deletes the matching
 * row through the store, and notifies the parent fragment.
 */
package me.sysavan.calendar.ui.tools.worktime

import app.dialog.FeatureDialogFactory
import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.widget.addTextChangedListener
import calendar.AppSettings
import com.dbflow5.query.SQLite
import com.google.android.material.slider.Slider
import app.calendar.widget.setTextAndSelectEnd
import layout.KeyboardLayoutListener
import me.sysavan.base.BaseBottomDialogFragment
import me.sysavan.base.view.theme.ThemeSlider
import me.sysavan.calendar.R
import me.sysavan.calendar.data.DailyWorkTime
import me.sysavan.calendar.data.DailyWorkTime_Table
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.data.db.getCalendarDatabase
import me.sysavan.calendar.databinding.DialogFragmentWorkTimeEditBinding
import app.calendar.sync.DailyWorkTimeStore
import theme.ThemeManager
import worktime.WorkTimeItemSelectListener
import worktime.WorkTimeUpdateListener
import kotlin.math.round

class WorkTimeEditorDialogFragment :
    BaseBottomDialogFragment<DialogFragmentWorkTimeEditBinding>(),
    KeyboardLayoutListener {
    private val workTimeRepository = DailyWorkTimeStore()
    val units = arrayOf("h", "d", "p")

    /**
     * Current unit codes for the two rows. The text watchers and the confirm handler read them
     * each time they run, so a change of unit applies at once.
     */
    var worktimeUnit = "h"
    var overtimeUnit = "h"

    /**
     * Runs when a field loses focus. A typed value above the slider's maximum is replaced by that
     * maximum, e.g. "30" with valueTo 24f becomes "24.0".
     */
    private fun adjustValue(editText: EditText, slider: Slider) {
        val value = editText.text.toString().toFloatOrNull()
        if (value != null && value > slider.valueTo) {
            editText.setText("${slider.valueTo}")
        }
    }

    /**
     * Clamps the value saved on confirm. "d" is held to 0..3 and "h" or any other code to 0..24,
     * so 30 in hours is saved as 24. "p" values pass through unclamped.
     */
    private fun fixedValue(value: Float, unit: String): Float {
        return when (unit) {
            "p" -> {
                value
            }

            "d" -> {
                value.coerceIn(0f, 3f)
            }

            else -> {
                value.coerceIn(0f, 24f)
            }
        }
    }

    /**
     * Maps a unit code to a position in the unit spinner. An unknown code falls back to position
     * 0.
     */
    private fun getSelection(unit: String): Int {
        return when (unit) {
            "h" -> 0
            "d" -> 1
            "p" -> 2
            else -> 0
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Resizes the window when the soft keyboard opens, so the fields and buttons stay visible.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return dialog
    }

    override fun onLayoutChanged(top: Int, bottom: Int, oldBottom: Int) {
        // Clearing focus here fires the fields' focus listeners, which run adjustValue on the
        // typed text.
        if (oldBottom < top) {
            dialog?.window?.currentFocus?.clearFocus()
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): DialogFragmentWorkTimeEditBinding {
        return DialogFragmentWorkTimeEditBinding.inflate(inflater, container, false)
    }

    // Snaps the value to the slider's step and keeps it inside the slider's range.
    /** The cancel button's handler, for ViewClickDispatcher. */
    fun onCancelClick(view: View?) = dismissAllowingStateLoss()

    /**
     * Worked example: value 7.3 with step 0.5 gives 14.6 steps, which rounds to 15, so the slider
     * is set to 7.5. A value of 30 would round to 30 and then be clamped to 24.
     */
    fun safeSetValue(slider: Slider, value: Float) {
        val interval = slider.stepSize
        val round = round(value / interval)
        val roundValue = round * interval
        slider.value = roundValue.coerceIn(slider.valueFrom, slider.valueTo)
    }

    override fun initView(binding: DialogFragmentWorkTimeEditBinding) {
        // The key "date" must match the one written in newInstance. requireArguments throws if the
        // fragment was built without arguments.
        val dateInt = requireArguments().getInt("date")

        val models = SQLite
            .select()
            .from(DailyWorkTime::class)
            .where(DailyWorkTime_Table.dateInt.eq(dateInt))
            .queryList(getCalendarDatabase())
            .filter { item -> item.isNotDeleted }

        // A row that is not overtime is the regular work time. If the day has several such rows,
        // the first one is used.
        val workTimeModel = models.firstOrNull { item -> !item.isOvertime }
        val settingPresetWorkTime = AppSettings.settings.presetWorkTime.toFloatOrNull() ?: 0f

        // A preset of zero, a negative number or text that does not parse becomes null, so the
        // fallback chain below ends at 8f.
        val presetWorkTime = settingPresetWorkTime.takeIf { it > 0f }
        val presetWorkUnit = AppSettings.settings.getPresetWorkTimeUnit("h")

        worktimeUnit = workTimeModel?.unit ?: presetWorkUnit

        // The range must be set before the value, so the starting value is clamped to this unit's
        // range. For example, a preset of 8 with unit "d" puts the slider at 3.
        setValueFromTo(binding.sliderWorkTime, worktimeUnit)
        safeSetValue(binding.sliderWorkTime, workTimeModel?.hour ?: presetWorkTime ?: 8f)

        // Only user drags write the text back. The text watcher itself sets the slider, so
        // reacting to programmatic changes would loop between the two.
        binding.sliderWorkTime.addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                binding.tvWorkTime.setTextAndSelectEnd(String.format("%.1f", value))
            }
        }

        binding.tvWorkTime.setTextAndSelectEnd(
            String.format("%.1f", workTimeModel?.hour
                ?: presetWorkTime ?: 8f)
        )

        binding.tvWorkTime.addTextChangedListener { editable ->
            val str = editable?.toString() ?: ""
            val value = str.toFloatOrNull()
            // A second '.' typed at the end is removed, e.g. "7.5." becomes "7.5". The setText
            // call runs this watcher again, this time with a single dot, and str.length - 1 puts
            // the cursor at the end of the shorter text.
            if (str.count { it == '.' } > 1) {
                binding.tvWorkTime.setText(str.dropLast(1))
                binding.tvWorkTime.setSelection(str.length - 1)
            } else if (value != null && worktimeUnit != "p") {
                safeSetValue(binding.sliderWorkTime, value)
            }
        }

        binding.tvWorkTime.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && worktimeUnit != "p") {
                adjustValue(binding.tvWorkTime, binding.sliderWorkTime)
            }
        }

        binding.spinnerWorktime.adapter = ArrayAdapter(
            requireContext(),
            R.layout.support_simple_spinner_dropdown_item,
            R.id.text,
            this@WorkTimeEditorDialogFragment.resources.getStringArray(R.array.WorkTimeUnits)
        )
        binding.spinnerWorktime.popupBackground?.setTint(ThemeManager.currentTheme.backgroundColor)
        binding.spinnerWorktime.onItemSelectedListener = WorkTimeItemSelectListener(
            this,
            binding,
            0
        )

        binding.spinnerWorktime.setSelection(getSelection(worktimeUnit))

        val overtimeModel = models.firstOrNull { item -> item.isOvertime }

        // With no saved overtime row, the unit keeps its current value, "h" by default.
        overtimeUnit = overtimeModel?.unit ?: overtimeUnit

        setValueFromTo(binding.sliderOvertime, overtimeUnit)
        safeSetValue(binding.sliderOvertime, overtimeModel?.hour ?: 0f)
        binding.sliderOvertime.addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                binding.tvOvertime.setTextAndSelectEnd(String.format("%.1f", value))
            }
        }

        binding.tvOvertime.setTextAndSelectEnd(String.format("%.1f", overtimeModel?.hour ?: 0f))

        binding.tvOvertime.addTextChangedListener { editable ->
            val str = editable?.toString() ?: ""
            val value = str.toFloatOrNull()
            if (str.count { it == '.' } > 1) {
                binding.tvOvertime.setText(str.dropLast(1))
                binding.tvOvertime.setSelection(str.length - 1)
            }
            else if (value != null && overtimeUnit != "p") {
                safeSetValue(binding.sliderOvertime, value)
            }
        }
        binding.tvOvertime.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && overtimeUnit != "p") {
                adjustValue(binding.tvOvertime, binding.sliderOvertime)
            }
        }
        binding.spinnerOvertime.adapter = ArrayAdapter(
            requireContext(),
            R.layout.support_simple_spinner_dropdown_item,
            R.id.text,
            this@WorkTimeEditorDialogFragment.resources.getStringArray(R.array.WorkTimeUnits)
        )

        binding.spinnerOvertime.popupBackground?.setTint(ThemeManager.currentTheme.backgroundColor)
        binding.spinnerOvertime.setSelection(getSelection(overtimeUnit))
        binding.spinnerOvertime.onItemSelectedListener = WorkTimeItemSelectListener(
            this,
            binding,
            1
        )

        val theme = ThemeManager.currentTheme
        ViewCompat.setBackgroundTintList(binding.tvWorkTime, ColorStateList.valueOf(theme.primaryColor))
        ViewCompat.setBackgroundTintList(binding.tvOvertime, ColorStateList.valueOf(theme.primaryColor))

        binding.tvWorkTime.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.tvOvertime.imeOptions = EditorInfo.IME_ACTION_DONE

        // The dialog is not cancelable (see below), so this button and confirm are the ways out.
        binding.btnCancel.setOnClickListener { dismissAllowingStateLoss() }
        binding.btnConfirm.setOnClickListener {
            // 时间
            val model = workTimeModel
                ?: DailyWorkTime().apply {
                    this.dateInt = dateInt
                    type = 1
                }

            // Reads the text field rather than the slider, so "p" values outside the slider's
            // range are kept. Empty or unparsable text counts as 0.
            val value = fixedValue(
                binding.tvWorkTime.text.toString().toFloatOrNull() ?: 0f,
                worktimeUnit
            )

            // 设置工作时间
            if (value > 0) {

                model.hour = value
                model.unit = worktimeUnit
                model.modified = System.currentTimeMillis()
                workTimeRepository.saveDailyWorkTime(model)
            } else if (workTimeModel != null) {
                workTimeRepository.deleteDailyWorkTime(workTimeModel)
            }

            // 加班
            val model2 = overtimeModel
                ?: DailyWorkTime().apply {
                    this.dateInt = dateInt
                    type = 2
                }

            val value2 = fixedValue(
                binding.tvOvertime.text.toString().toFloatOrNull() ?: 0f,
                overtimeUnit
            )

            if (value2 > 0) {
                model2.hour = value2
                model2.unit = overtimeUnit
                model2.modified = System.currentTimeMillis()
                workTimeRepository.saveDailyWorkTime(model2)
            } else if (overtimeModel != null) {
                workTimeRepository.deleteDailyWorkTime(overtimeModel)
            }
            (parentFragment as? WorkTimeUpdateListener)?.onWorkTimeUpdated(dateInt)
            dismissAllowingStateLoss()
        }
        // Back presses and outside taps do not dismiss the dialog.
        isCancelable = false
    }

    fun setValueFromTo(slider: ThemeSlider, unit: String) {
        // For "p" and any other code, only the minimum is reset. The maximum and step keep
        // whatever values the slider already had.
        slider.valueFrom = 0f
        when (unit) {
            "h" -> {
                slider.valueTo = 24f
                slider.stepSize = 0.5f
            }

            "d" -> {
                slider.valueTo = 3f
                slider.stepSize = 0.1f
            }
        }
    }

    fun tryShowPieceTip(tvHour: TextView) {
        val setting = AppSettings.colorSettings
        // The tip appears once. The flag is cleared right after showing it, so later calls do
        // nothing.
        if (setting.workTimeUnitPieceTip) {

            FeatureDialogFactory.createFeatureDialog("work_time_piece")
                .show(childFragmentManager, null)

            setting.workTimeUnitPieceTip = false
        }
    }

    companion object {
        /**
         * This factory is the way to get the "date" argument that initView requires.
         */
        fun newInstance(dateInt: Int): WorkTimeEditorDialogFragment {
            return WorkTimeEditorDialogFragment().apply {
                arguments = Bundle().apply { putInt("date", dateInt) }
            }
        }
    }
}
