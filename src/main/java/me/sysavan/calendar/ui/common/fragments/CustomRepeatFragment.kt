/*
 * Builds a custom repeat rule from a screen where the user picks a frequency, an interval, which
 * days or months apply and how the series ends, and turns those controls into an iCalendar RRULE
 * string with ical4j. setupUI parses the incoming rule, or a daily default, and passes its Recur
 * to initFrequency and initEnd. Each of those registers a button-group listener and then checks
 * the button that matches the rule, so the listener lays out the controls. Each listener ends with
 * refreshRRule, which rebuilds the rule through getRRule and shows a readable description.
 */
package me.sysavan.calendar.ui.common.fragments

import android.app.DatePickerDialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.forEach
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.lifecycleScope
import app.widget.createChip
import app.util4.ColorUtils2 as ColorHelper
import com.google.android.material.chip.Chip
import app.device.CalendarHelper
import app.device.displayDateOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.FragmentCustomRepeatBinding
import me.sysavan.calendar.ui.calendar.ChipOrDateFunction as ChipThemeFunction
import me.sysavan.calendar.ui.common.BackableFragment
import net.fortuna.ical4j.model.Recur
import net.fortuna.ical4j.model.WeekDay
import net.fortuna.ical4j.model.property.RRule
import app.recurrence.RecurrenceFormatter
import theme.Theme
import app.util.dp
import app.calendar.widget.gone
import app.calendar.widget.setRoundedBackground as setRoundBackground
import app.calendar.widget.visible
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.resume
import kotlin.math.abs

class CustomRepeatFragment : BackableFragment<FragmentCustomRepeatBinding>(),
    View.OnClickListener {

    /**
     * Set from the "date" argument in setupUI; the weekly and monthly defaults and the fallback
     * end date are all derived from it.
     */
    private var startDate: Date = Date() // 以该日期为开始日期
    /**
     * Stays null until the date picker returns a date; while it is null, getRequireEndDate falls
     * back to a computed date.
     */
    var endDate: Date? = null
    /**
     * Scratch calendar shared by getRRule, getRequireEndDate, initFrequency and pickEndDate; each
     * one sets its time before reading it, so no method may rely on what an earlier call left in
     * it.
     */
    private val tempCal: Calendar = Calendar.getInstance()

    // 检查EditText一个数不大于99
    internal fun EditText.checkNumber(string: String) {
        // Empty or non-numeric text gives null and is left alone, as are values up to 99 and
        // negative numbers.
        val num = string.toIntOrNull()
        if (num != null && num > 99) {
            var temp = num
            // Dropping trailing digits keeps the leading ones, e.g. typing 456 leaves 45 and 1000
            // leaves 10.
            while (temp > 99) {
                temp /= 10
            }
            // Rewriting the text fires the text watcher again, but the new value is at most 99, so
            // the second pass changes nothing; the cursor moves to the end so typing continues
            // after the kept digits.
            setText(temp.toString())
            setSelection(length())
        }
    }

    /**
     * 创建可选中的Chip
     */
    private fun Context.createCheckableChip(text: String): Chip {
        return createChip(this, text, {
            it.isCheckable = true
            it.setOnCheckedChangeListener(CustomRepeatCheckListener(this@CustomRepeatFragment, 1))
        })
    }

    /**
     * 获取设置好的RRULE
     */
    private fun getRRule(): String {
        // 第一步，根据频率取得基本的RRULE
        val recur = binding.btgFrequency.run {
            // Day is the fallback for any other id, including the case where no button is checked.
            val frequency = when (this.checkedButtonId) {
                R.id.btn_month -> "MONTHLY"
                R.id.btn_week -> "WEEKLY"
                R.id.btn_year -> "YEARLY"
                else -> "DAILY"
            }
            when (binding.btgEnds.checkedButtonId) {
                R.id.btn_count_end -> {
                    // An empty or unparsable count becomes 1, so a count end always carries a
                    // positive count.
                    val value = binding.etCount.text.toString().toIntOrNull() ?: 1
                    Recur(frequency, value)
                }

                R.id.btn_date_end -> {
                    // With no picked date, this is the start date plus two months, the same value
                    // that tvEndDate shows.
                    val date = getRequireEndDate()
                    Recur(frequency, net.fortuna.ical4j.model.Date(date))
                }

                else -> {
                    // A count of -1 with no until date is the never-ending form; initEnd reads it
                    // back as btn_never because the count is not positive and until is null.
                    Recur(frequency, -1)
                }
            }
        }
        // 第二步，指定间隔的周、月等
        recur.interval = binding.etInterval.text.toString().toIntOrNull()
            ?.let { n ->
                if (n > 1) {
                    n
                } else {
                    -1
                }
            }
            ?: -1
        when (recur.frequency) {
            "WEEKLY" -> {
                // The weekly layout fills only the first two groups, so the third adds no chips
                // and the positions run from 0 to 6, across group 0 and then group 1.
                val days = arrayOf(
                    binding.chipGroup0,
                    binding.chipGroup1,
                    binding.chipGroup2
                )
                val chips = ArrayList<Chip>().apply {
                    days.forEach { chipGroup ->
                        addAll(chipGroup.children.filterIsInstance<Chip>())
                    }
                }
                val weekday = arrayOf(
                    WeekDay.SU,
                    WeekDay.MO,
                    WeekDay.TU,
                    WeekDay.WE,
                    WeekDay.TH,
                    WeekDay.FR,
                    WeekDay.SA
                )
                // A chip's position selects the weekday, so chip 0 maps to SU and chip 6 to SA;
                // initFrequency must add the chips in that same order.
                chips.forEachIndexed { index, chip ->
                    if (chip.isChecked) {
                        recur.dayList.add(weekday[index])
                    }
                }
            }

            "MONTHLY" -> {
                // The last-day option counts back from the month end: the 28th of a 30-day month
                // gives 28 - 30 - 1 = -3, and the 30th gives -1. With rbDay checked, neither
                // branch runs and no day list is added.
                if (binding.rbLastDay.isChecked) {
                    tempCal.time = startDate
                    // Recur对象从1开始计算
                    val day = tempCal.get(Calendar.DAY_OF_MONTH)
                    val daysOfMonth = CalendarHelper.getDaysInMonth(tempCal)
                    recur.monthDayList.add(day - daysOfMonth - 1)
                } else if (binding.rbWeek.isChecked) {
                    tempCal.time = startDate
                    // 获取星期几
                    val weekdayName = WeekDay.getDay(CalendarHelper.getDayOfWeek(tempCal))
                    // 计算当前是本月的第几个星期
                    // 1.记录原本的月份
                    val month = tempCal.get(Calendar.MONTH)
                    // 2.从当前日期开始，逐次减7天，直到月份变化
                    var weekIndex = 0
                    // Steps back 7 days until the month changes. For a start on the 15th it visits
                    // the 8th and the 1st, then leaves the month, so weekIndex is 3 and the rule
                    // names the third such weekday; the weekday name was read before this loop
                    // moved tempCal.
                    while (tempCal.get(Calendar.MONTH) == month) {
                        weekIndex++
                        CalendarHelper.setDayOfMonth(tempCal, tempCal.get(Calendar.DAY_OF_MONTH) - 7)
                    }
                    recur.dayList.add(WeekDay(weekdayName, weekIndex))
                }
            }

            "YEARLY" -> {
                // Yearly mode fills all three groups with four month chips each, so positions 0 to
                // 11 become month numbers 1 to 12 below.
                val chips = ArrayList<Chip>().apply {
                    arrayOf(
                        binding.chipGroup0,
                        binding.chipGroup1,
                        binding.chipGroup2
                    ).forEach {
                        addAll(
                            it.children
                                .filterIsInstance<Chip>()
                        )
                    }
                }
                chips.forEachIndexed { index, chip ->
                    if (chip.isChecked) {
                        recur.monthList.add(index + 1)
                    }
                }
            }
        }
        // refreshRRule and saveRRule both call this method, so the shown description and the saved
        // value always come from the same control state.
        return recur.toString()
    }

    /**
     * 结束日期，取用户设置的日期，如果未设置则默认为开始日期+两个月
     */
    internal fun getRequireEndDate(): Date {
        // A picked date wins. Otherwise the month index moves up by two, e.g. a start in March
        // gives the same day in May.
        return endDate ?: run {
            tempCal.time = startDate
            CalendarHelper.setMonth(
                tempCal,
                tempCal.get(Calendar.MONTH) + 1 + 1
            )
            tempCal.time
        }
    }

    /**
     * 初始化重复结束设置
     */
    private fun initEnd(recur: Recur) {
        // When a rule has both a count and an until date, the count takes priority; a rule with
        // neither is shown as never ending.
        val id = when {
            // 指定总次数结束
            recur.count > 0 -> R.id.btn_count_end
            // 指定某日期结束
            recur.until != null -> R.id.btn_date_end
            // 永远
            else -> R.id.btn_never
        }
        // The listener is attached before check(id) below, so that initial check runs it and lays
        // out the end controls.
        binding.btgEnds.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                when (checkedId) {
                    R.id.btn_count_end -> {
                        // 总是确保有默认值
                        if (binding.etCount.text.isNullOrEmpty()) {
                            // Only an empty field is filled, so a count the user typed survives
                            // switching away and back; the default is the rule's own count or 5.
                            binding.etCount.setText((if (recur.count > 0) recur.count else 5).toString())
                        }
                        // Typed counts above 99 are cut back by checkNumber.
                        binding.etCount.addTextChangedListener {
                            binding.etCount.checkNumber(it.toString())
                        }
                        binding.layoutEndCount.visible()
                        binding.layoutEndTime.gone()
                    }

                    R.id.btn_date_end -> {
                        binding.layoutEndTime.visible()
                        // Shows the picked end date or the start-plus-two-months fallback, and
                        // routes taps on the text to pickEndDate through onClick.
                        binding.tvEndDate.text = displayDateOf(getRequireEndDate())
                        binding.tvEndDate.setOnClickListener(this)
                        binding.layoutEndCount.gone()
                    }

                    else -> {
                        binding.layoutEndCount.gone()
                        binding.layoutEndTime.gone()
                    }
                }
                // The rule is rebuilt after the layout change, so the description reflects the new
                // end type at once.
                refreshRRule()
                hideInputMethod()
            }
        }
        binding.btgEnds.check(id)
    }

    /**
     * 初始化重复频率设置
     */
    private fun initFrequency(recur: Recur, date: Date) {
        val context = requireContext()
        // 隐藏Chip组并移除其中的Chip
        val hideChips = { group: ViewGroup ->
            group.gone()
            group.removeAllViews()
        }
        // As in initEnd, the listener is set before the check at the end of this method, so the
        // incoming frequency drives the first layout. setupUI calls this before filling
        // etInterval, so the first refresh reads the interval as -1.
        binding.btgFrequency.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                when (checkedId) {
                    R.id.btn_week -> {
                        //region 每周的初始化，设置Chip初始选中
                        // 隐藏每月的选项
                        binding.rgMonth.gone()
                        // 获取一周的日期名称
                        val weekdays = resources.getStringArray(R.array.weekdays)
                        // The seven weekday chips go four to the first group and three to the
                        // second, by index / 4.
                        val dayChipGroups = arrayOf(
                            binding.chipGroup0,
                            binding.chipGroup1
                        )
                        // 一周只需两组Chip，隐藏第三组
                        hideChips(binding.chipGroup2)
                        dayChipGroups.forEach {
                            it.visible()
                            it.removeAllViews()
                        }
                        // 取得recur被选中的WeekDay
                        tempCal.time = startDate
                        // ical4j maps the rule's days to Calendar day numbers, with Sunday as 1,
                        // so they compare with chip index + 1. A rule without days instead checks
                        // the chip for the start date's weekday.
                        val weekDays = recur.dayList.map { WeekDay.getCalendarDay(it) }.toSet()
                        weekdays.forEachIndexed { index, day ->
                            dayChipGroups[index / 4].addView(
                                context.createCheckableChip(day).apply {
                                    this.isChecked = if (weekDays.isNotEmpty()) {
                                        weekDays.contains(index + 1)
                                    } else {
                                        (index + 1) == CalendarHelper.getDayOfWeek(tempCal)
                                    }
                                }
                            )
                        }
                        //endregion
                    }

                    R.id.btn_month -> {
                        //region 每月的初始化，设置单选按钮
                        val dayChipGroups = arrayOf(
                            binding.chipGroup0,
                            binding.chipGroup1,
                            binding.chipGroup2
                        )
                        // Month mode uses radio buttons instead of chips, so all three chip groups
                        // are emptied and getRRule finds no chips there.
                        dayChipGroups.forEach {
                            hideChips(it)
                        }
                        binding.rgMonth.visible()
                        tempCal.time = date
                        val dayOfWeek = CalendarHelper.getDayOfWeek(tempCal)
                        val dayOfMonth = tempCal.get(Calendar.DAY_OF_MONTH)
                        // Counts the days to the month end, including the current day: the 28th of
                        // a 30-day month gives 3, and getRRule encodes the same choice as -3.
                        val lastDay =
                            CalendarHelper.getDaysInMonth(tempCal) - dayOfMonth + 1
                        binding.rbLastDay.text =
                            getString(R.string.monthly_last_date, abs(lastDay))
                        binding.rbDay.text = getString(R.string.monthly_day, dayOfMonth)
                        val month = tempCal.get(Calendar.MONTH)
                        var weekIndex = 0
                        // Same backward 7-day walk as in getRRule, e.g. the 15th gives 3. The walk
                        // leaves tempCal in an earlier month, but dayOfWeek and dayOfMonth were
                        // already read.
                        while (tempCal.get(Calendar.MONTH) == month) {
                            weekIndex++
                            CalendarHelper.setDayOfMonth(tempCal, tempCal.get(Calendar.DAY_OF_MONTH) - 7)
                        }
                        // 因为周没有固定的天数，所以显示为 第几个星期 星期几
                        val weekdayName = resources.getStringArray(R.array.weekdays)[dayOfWeek - 1]
                        binding.rbWeek.text = getString(
                            R.string.monthly_week,
                            RecurrenceFormatter.describeDayNumber(context, weekIndex),
                            weekdayName
                        )
                        // 选中后刷新RRULE
                        val listener = CompoundButton.OnCheckedChangeListener { v, checked ->
                            if (checked) {
                                // Only a button becoming checked triggers a refresh, so one switch
                                // between options posts a single rebuild.
                                v.post { refreshRRule() }
                            }
                        }
                        binding.rbLastDay.setOnCheckedChangeListener(listener)
                        binding.rbDay.setOnCheckedChangeListener(listener)
                        binding.rbWeek.setOnCheckedChangeListener(listener)
                        // 设置初始状态
                        when {
                            // 如果设置了月份日
                            recur.monthDayList.isNotEmpty() -> {
                                binding.rbLastDay.isChecked = true
                            }

                            // 未设置星期及序号时按日期重复
                            recur.dayList.isEmpty() -> {
                                binding.rbDay.isChecked = true
                            }

                            // 设置了星期及序号
                            else -> {
                                binding.rbWeek.isChecked = true
                            }
                        }
                        //endregion
                    }

                    R.id.btn_year -> {
                        //region 每年的初始化，设置12个月份的Chip
                        binding.rgMonth.gone()
                        val monthGroups = arrayOf(
                            binding.chipGroup0,
                            binding.chipGroup1,
                            binding.chipGroup2
                        )
                        monthGroups.forEach {
                            it.visible()
                            it.removeAllViews()
                        }
                        // The twelve month names fill three groups of four, by index / 4.
                        val months = resources.getStringArray(R.array.months)
                        tempCal.time = startDate
                        // 取得recur被选中的Month
                        val months2 = recur.monthList.toSet()
                        months.forEachIndexed { index, month ->
                            monthGroups[index / 4].addView(
                                context.createCheckableChip(month).apply {
                                    this.isChecked = if (months2.isNotEmpty()) {
                                        months2.contains(index + 1)
                                    } else {
                                        // With no months in the rule, the start month is
                                        // preselected. Calendar months are 0-based, so June
                                        // matches index 5, while monthList values are 1-based and
                                        // are compared with index + 1.
                                        index == tempCal.get(Calendar.MONTH)
                                    }
                                }
                            )
                        }
                        //endregion
                    }

                    else -> {
                        // Daily needs no extra options, so every chip group and the month radio
                        // group are hidden.
                        val days = arrayOf(
                            binding.chipGroup0,
                            binding.chipGroup1,
                            binding.chipGroup2
                        )
                        days.forEach {
                            hideChips(it)
                        }
                        binding.rgMonth.gone()
                    }
                }
                refreshRRule()
                hideInputMethod()
            }
        }
        // Any frequency other than the three named ones, including the daily default, checks
        // btn_day.
        when (recur.frequency) {
            "WEEKLY" -> {
                binding.btgFrequency.check(R.id.btn_week)
            }

            "MONTHLY" -> {
                binding.btgFrequency.check(R.id.btn_month)
            }

            "YEARLY" -> {
                binding.btgFrequency.check(R.id.btn_year)
            }

            else -> {
                binding.btgFrequency.check(R.id.btn_day)
            }
        }
    }

    /**
     * 调用时间选择器选择结束日期
     */
    private fun pickEndDate() {
        hideInputMethod()
        lifecycleScope.launch {
            // Bridges the dialog callbacks into a suspend call: a pick resumes with the date and a
            // cancel resumes with null. The coroutine runs in lifecycleScope, so it is cancelled
            // along with the fragment's lifecycle.
            val picked = suspendCancellableCoroutine<Date?> { continuation ->
                tempCal.time = getRequireEndDate()
                val dialog = DatePickerDialog(
                    requireContext(),
                    { _, year, month, dayOfMonth ->
                        tempCal.set(year, month, dayOfMonth)
                        continuation.resume(tempCal.time)
                    },
                    tempCal.get(Calendar.YEAR),
                    tempCal.get(Calendar.MONTH),
                    tempCal.get(Calendar.DAY_OF_MONTH)
                )
                dialog.setOnCancelListener { continuation.resume(null) }
                dialog.show()
            }
            // On cancel, the previous end date, label and rule all stay as they were.
            if (picked != null) {
                endDate = picked
                binding.tvEndDate.text = displayDateOf(picked)
                refreshRRule()
            }
        }
    }

    /**
     * 刷新并显示RRULE
     */
    internal fun refreshRRule() {
        // Reads every control afresh, so it can be called after any change and in any order.
        getRRule().let {
            binding.tvRruleText.text =
                RecurrenceFormatter.describeRecurrence(requireContext(), it)
        }
    }

    /**
     * 保存RRULE并关闭当前界面
     */
    private fun saveRRule() {
        getRRule().let {
            // The rule text goes under "rrule", the same key setupUI reads, so a returned rule can
            // be passed back in for editing.
            setResult("custom_rrule", Bundle().apply { putString("rrule", it) })
            hideInputMethod()
            removeSelf()
        }
    }

    override fun onClick(v: View?) {
        // Only the save button and the end-date text use this listener; any other id is ignored.
        when (v?.id) {
            R.id.btn_save -> {
                saveRRule()
            }

            R.id.tv_end_date -> {
                pickEndDate()
            }
        }
    }

    /**
     * 换肤回调
     */
    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        val accentColor = theme.accentColor()
        // ColorStateList uses the first row that matches, so selected, pressed, activated and
        // checked all give the accent colour, and the last row gives transparent for every other
        // state.
        val colorSelected = intArrayOf(
            accentColor,
            accentColor,
            accentColor,
            accentColor,
            Color.TRANSPARENT
        )
        val stateSelected = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_activated),
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(0)
        )
        val stateSelector = ColorStateList(stateSelected, colorSelected)
        // 设置MaterialButton的状态关联颜色
        binding.btnDay.backgroundTintList = stateSelector
        binding.btnMonth.backgroundTintList = stateSelector
        binding.btnWeek.backgroundTintList = stateSelector
        binding.btnYear.backgroundTintList = stateSelector
        binding.btnNever.backgroundTintList = stateSelector
        binding.btnCountEnd.backgroundTintList = stateSelector
        binding.btnDateEnd.backgroundTintList = stateSelector
        // The words are white on the accent fill and the theme's text colour on the clear one.
        val textSelector = ColorStateList(
            stateSelected,
            intArrayOf(Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, theme.textColor())
        )
        // Each child of both toggle groups is cast to TextView, so the groups must hold only
        // text-bearing buttons.
        binding.btgFrequency.forEach { (it as TextView).setTextColor(textSelector) }
        binding.btgEnds.forEach { (it as TextView).setTextColor(textSelector) }

        // 设置结束日期的圆角背景
        setRoundBackground(
            ColorHelper.withAlpha(theme.primaryColor(), 50),
            binding.tvEndDate,
            6.dp,
            1.dp
        )
        binding.tilCount.backgroundTintList =
            ColorStateList.valueOf(ColorHelper.withAlpha(theme.textColor(), 80))
        binding.etInterval.setTextColor(theme.textColor())
        binding.etInterval.setHintTextColor(theme.hintColor())

        // Only chips already present in the groups when this runs are styled.
        val chipThemeFunction = ChipThemeFunction(theme, accentColor, 1)
        binding.chipGroup0.forEach {
            chipThemeFunction(it)
        }
        binding.chipGroup1.forEach {
            chipThemeFunction(it)
        }
        binding.chipGroup2.forEach {
            chipThemeFunction(it)
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCustomRepeatBinding {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return FragmentCustomRepeatBinding.inflate(inflater, container, false)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        // A missing "rrule" argument falls back to a daily rule with no count or end. "date" must
        // be present and hold a Date, or the cast throws.
        val ruleText: String? = requireArguments().getString("rrule")
        startDate = requireArguments().getSerializable("date") as Date
        // 取得RRule对象
        (ruleText?.let {
            RRule(it)
        } ?: RRule(Recur("DAILY", -1))).recur.apply {
            // 设置RRULE
            initFrequency(this, startDate)
            // 设置间隔，必须>=1
            this.interval.let {
                // A stored interval of -1 or 0 shows as 1, to match getRRule, which writes -1 for
                // any value not above 1.
                if (it > 0) {
                    binding.etInterval.setText(it.toString())
                } else {
                    binding.etInterval.setText("1")
                }
            }
            // The watcher is added after the initial text is set, so only later edits are cut back
            // to 99.
            binding.etInterval.addTextChangedListener {
                binding.etInterval.checkNumber(it.toString())
            }
            // 设置重复结束
            initEnd(this)
            // The save button is wired last, after both button groups have produced a first rule.
            binding.btnSave.setOnClickListener(this@CustomRepeatFragment)
        }
    }

    companion object
}
