/*
 * Shows a month-and-day picker dialog in lunar or Gregorian mode, chosen by the boolean "lunar"
 * argument. Both wheels hold 0-based values and only format them for display. The OK button hands
 * the raw wheel values and the mode flag to a parent fragment implementing
 * MonthDateSelectListener.
 */
package me.sysavan.calendar.ui.common.dialog

import android.content.Context
import android.view.LayoutInflater
import app.dialog.MonthDateSelectListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentMonthdateSelectBinding
import widget.setupPicker

class MonthDateSelectDialogFragment : BaseDialogFragment() {

    /**
     * The cast throws if the parent fragment isn't a MonthDateSelectListener.
     */
    private val callback: MonthDateSelectListener
        get() = parentFragment as MonthDateSelectListener

    private fun initLunarValue(binding: DialogFragmentMonthdateSelectBinding) {
        // Inverting LunarSelectDialogFragment.monthIndexes gives position → label across 24
        // positions, with each leap month at the odd position after its base month.
        val indexes = LunarSelectDialogFragment.monthIndexes.map { Pair(it.value, it.key) }.toMap()
        binding.npMonth.run {
            maxValue = 23
            minValue = 0
            setFormatter { formatLabel(indexes, it) }
            // Doubling lands on the non-leap label: currentMonth 3 gives position 4, the third
            // month.
            value = (callback.currentMonth - 1) * 2
        }
        binding.npDay.run {
            maxValue = 29
            minValue = 0
            val tens = arrayOf("初", "十", "廿", "三")
            val numbs = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九")
            setFormatter { getLabel(tens, numbs, it) }
            // Lunar mode installs no month listener, so every month offers 30 days.
            // currentDayOfMonth 15 gives value 14, shown as tens[1] + numbs[4].
            value = callback.currentDayOfMonth - 1
        }
    }

    /**
     * 初始化月份和天数值 范围[0-11]、[0-30]，实际展示后+1，保存时候-1再存储
     */
    private fun initValue(binding: DialogFragmentMonthdateSelectBinding) {
        binding.npMonth.run {
            maxValue = 11
            minValue = 0
            setFormatter { formatMonth(it) }
            value = callback.currentMonth - 1
        }
        binding.npDay.run {
            maxValue = 30
            minValue = 0
            setFormatter { formatDate(it) }
            value = callback.currentDayOfMonth - 1
        }
        // Limits the day wheel to the chosen month's length. Month 2 gives 29 days, so maxValue
        // becomes 28.
        binding.npMonth.setOnValueChangedListener { _, _, newVal ->
            // 按2000年（闰年）计算该月天数
            val year = 2000
            val month = newVal + 1
            val daysInMonth = when (month - 1) {
                0, 2, 4, 6, 7, 9, 11 -> 31
                // 2000 is divisible by 400, so this branch always gives 29.
                1 -> if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) 29 else 28
                3, 5, 8, 10 -> 30
                else -> throw IllegalArgumentException("Didn't find this month(未找到该月份):${month - 1}")
            }
            binding.npDay.maxValue = daysInMonth - 1
        }
    }

    override fun onCreateDialog(context: Context, builder: MaterialAlertDialogBuilder) {
        super.onCreateDialog(context, builder)
        val binding = DialogFragmentMonthdateSelectBinding.inflate(LayoutInflater.from(context))
        // requireArguments throws when the fragment has no arguments; a missing key reads as
        // false, which selects Gregorian mode.
        val isLunar = requireArguments().getBoolean(EXTRA_KEY_LUNAR)
        if (isLunar) {
            initLunarValue(binding)
        } else {
            initValue(binding)
        }

        builder.setTitle(R.string.text_title_select_date)
        builder.setView(binding.root)
        setupPicker(binding.npMonth)
        setupPicker(binding.npDay)
        builder.setPositiveButton(R.string.text_ok) { _, _ ->
            callback.onMonthDateSelected(binding.npMonth.value, binding.npDay.value, isLunar)
        }
        builder.setNegativeButton(R.string.text_cancel, null)
    }

    companion object {

        private const val EXTRA_KEY_LUNAR = "lunar"

        // The pickers' labels (also DateLabelFormatter's, MultiEventListener's and
        // MultiFormatAdapter's). Month and day values are 0-based, so 0 shows "1".
        @JvmStatic
        fun formatMonth(value: Int) = (value + 1).toString()

        @JvmStatic
        fun formatDate(value: Int) = (value + 1).toString()

        // A lunar month position to its label.
        @JvmStatic
        fun formatLabel(labels: Map<Int, *>, value: Int) = labels[value].toString()

        // A lunar day: 0 gives 初一, 10 gives 十一 and 20 gives 廿一. Values 9, 19 and 29 are
        // special-cased because value % 10 = 9 is past numbs' last index, which is 8.
        @JvmStatic
        fun getLabel(tens: Array<String>, numbs: Array<String>, value: Int) = when (value) {
            9 -> "初十"
            19 -> "二十"
            29 -> "三十"
            else -> tens[value / 10] + numbs[value % 10]
        }
    }
}
