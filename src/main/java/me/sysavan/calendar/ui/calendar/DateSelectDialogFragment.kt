/*
 * Lets the user pick a year, month and day on three NumberPickers seeded from the "year", "month"
 * and "day" arguments, and hands the chosen values to the parent fragment on confirm. Every value
 * change on any picker recomputes the last day of the selected month and caps the day picker with
 * it. The parent fragment must implement Callback, or confirming throws.
 */
package me.sysavan.calendar.ui.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.shawnlin.numberpicker.NumberPicker
import app.device.CalendarHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import me.sysavan.base.BaseBottomDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentDateSelectBinding
import widget.setupPicker
import util.accessChangeValueByOneMethod
import theme.ThemeManager

class DateSelectDialogFragment : BaseBottomDialogFragment<DialogFragmentDateSelectBinding>(),
    NumberPicker.OnValueChangeListener, View.OnClickListener {

    /**
     * Resolved only at confirm time, so a dialog shown from a parent that isn't a Callback fails
     * only when the confirm button is pressed.
     */
    private fun getCallback(): Callback {
        return if (parentFragment is Callback) {
            parentFragment as Callback
        } else {
            throw RuntimeException()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_confirm -> {
                getCallback().onDateSelected(
                    binding.npYear.value,
                    binding.npMonth.value,
                    binding.npDay.value
                )
                dismissAllowingStateLoss()
            }

            else -> {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        val curYear = binding.npYear.value
        // The picker holds months as 1–12; shifting to 0–11 matches the cases below, so 2
        // (February) becomes 1.
        val curMonth = binding.npMonth.value - 1
        // 计算某月最多多少天
        val days = when (curMonth) {
            0, 2, 4, 6, 7, 9, 11 -> {
                31
            }
            1 -> {
                // Gregorian leap rule: 2024 gives 29, 1900 (divisible by 100 but not by 400) gives
                // 28, and 2000 gives 29.
                if (curYear % 4 == 0 && curYear % 100 != 0 || curYear % 400 == 0) {
                    29
                } else {
                    28
                }
            }
            3, 5, 8, 10 -> {
                30
            }
            else -> {
                throw IllegalArgumentException("Didn't find this month(未找到该月份):${curMonth}")
            }
        }
        // Only the day picker's upper bound changes; it starts at 31 in initView and is narrowed
        // here from the first value change on.
        binding.npDay.maxValue = days
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBackgroundColor(ThemeManager.currentTheme.getBackgroundColor())
    }

    private fun changeValueByOne(numberPicker: NumberPicker) {
        // Looks up, through the helper, a method taking a boolean and, if one is found, calls it
        // on the picker with true; a null lookup does nothing.
        accessChangeValueByOneMethod(java.lang.Boolean.TYPE)
            ?.invokeMethod(numberPicker, true)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): DialogFragmentDateSelectBinding {
        return DialogFragmentDateSelectBinding.inflate(inflater, container, false)
    }

    override fun initView(binding: DialogFragmentDateSelectBinding) {
        binding.npYear.apply {
            minValue = 1910
            maxValue = 2100
            setFormatter(NumberPicker.Formatter {
                it.toString()
            })
            value = requireArguments().getInt(YEAR)
            setOnValueChangedListener(this@DateSelectDialogFragment)
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        }
        binding.npMonth.apply {
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            minValue = 1
            maxValue = 12
            // 将数字转换文月份
            val monthName = Calendar.getInstance().apply {
                clear()
            }
            // 将数字转换文月份
            val format = SimpleDateFormat("MMM")
            setFormatter(NumberPicker.Formatter { month ->
                formatMonthLabel(monthName, format, month)
            })
            value = requireArguments().getInt(MONTH)
            setOnValueChangedListener(this@DateSelectDialogFragment)
            changeValueByOne(this)
        }
        binding.npDay.apply {
            minValue = 1
            maxValue = 31
            value = requireArguments().getInt(DAY)
            setOnValueChangedListener(this@DateSelectDialogFragment)
        }

        binding.btnCancel.setOnClickListener(this)
        binding.btnConfirm.setOnClickListener(this)
        setupPicker(binding.npYear)
        setupPicker(binding.npMonth)
        setupPicker(binding.npDay)
    }

    interface Callback {
        fun onDateSelected(year: Int, month: Int, day: Int)
    }

    companion object {
        private const val YEAR = "year"
        private const val MONTH = "month"
        private const val DAY = "day"

        /** The year picker's label of [value]. */
        @JvmStatic
        fun formatNumber(value: Int): String = value.toString()

        /** The name of [month] (1–12) in [format], set on the cleared [monthName]. */
        @JvmStatic
        fun formatMonthLabel(monthName: Calendar, format: SimpleDateFormat, month: Int): String {
            CalendarHelper.setMonthNumber(monthName, month)
            return format.format(monthName.time)
        }
    }
}
