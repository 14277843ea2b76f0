/*
 * Builds a three-wheel lunar date picker dialog that reports the chosen day as epoch milliseconds
 * to a parent fragment implementing LunarDateListener. Day data comes from LunarItem rows read
 * with DBFlow and turned into LunarDate values. These are grouped by year label, then by month
 * label, into (day label, millis) pairs kept in an LRU cache. When the year wheel stops scrolling,
 * the cache is refilled, updateMonth loads that year's months into the months field, and
 * updateDays loads the chosen month into the days field; updateDays reads months, so it must run
 * after updateMonth. The OK button then reads days by the day wheel's position.
 */
package me.sysavan.calendar.ui.common.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.collection.LruCache
import app.device.CalendarHelper
import app.dialog.LunarDateListener
import calendar.DayFactory
import calendar.LunarCalendar
import calendar.LunarConstants
import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import com.shawnlin.numberpicker.NumberPicker
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.data.LunarDate
import me.sysavan.calendar.data.LunarDay
import me.sysavan.calendar.data.LunarItem
import me.sysavan.calendar.data.LunarItem_Table
import me.sysavan.calendar.data.db.LunarMiniDatabase
import me.sysavan.calendar.databinding.DialogFragmentLunarSelectBinding
import util.accessChangeValueByOneMethod
import app.calendar.DateConstants.timeZone as appTimeZone
import widget.setupPicker
import java.util.Calendar

class LunarSelectDialogFragment : BaseDialogFragment() {

    /**
     * 缓存
     * key:  年
     * val:  同年下，月和对应的日（农历）
     */
    private val cache = LruCache<String, MutableMap<String, MutableList<Pair<String, Long>>>>(10)

    /**
     * 某年下农历月与对应日的map
     */
    private var months: MutableMap<String, MutableList<Pair<String, Long>>> = mutableMapOf()

    /**
     * 某年某月下日期label、值的list
     */
    private var days = listOf<Pair<String, Long>>()

    /**
     * This getter runs on every use, so the dialog must be hosted as a child of a fragment
     * implementing LunarDateListener, or any access throws UnknownError.
     */
    private val callback: LunarDateListener
        get() = if (parentFragment is LunarDateListener) parentFragment as LunarDateListener else throw UnknownError()

    private fun changeValueByOne(picker: NumberPicker) {
        // Looks up a method taking one primitive boolean through accessChangeValueByOneMethod and
        // calls it on the picker with true. If the lookup returns null, nothing happens.
        accessChangeValueByOneMethod(Boolean::class.javaPrimitiveType!!)?.invokeMethod(picker, true)
    }

    private fun initYMD(
        npYear: NumberPicker,
        npMonth: NumberPicker,
        npDay: NumberPicker,
    ) {
        setupPicker(npYear)
        setupPicker(npMonth)
        setupPicker(npDay)
        val selectedDate = callback.selectedDate
        val selectedCalendar = Calendar.getInstance(appTimeZone)

        // Picker values are Gregorian years from 1910 to 2100, and each one shows as
        // "year(stem+branch)": a displayed value, so the picker is as wide as the longest label.
        npYear.minValue = 1910
        npYear.maxValue = 2100
        // 农历年displayValues
        val lunar2Years = (1910..2100).associateBy {
            // Years count from 1900, so the branch is index % 12 and the stem is (index % 10 + 6)
            // % 10. For 1910 the index is 10, giving branch index 10 and stem index 6. A missing
            // entry becomes an empty string.
            val idx = it - 1900
            val branch = LunarConstants.branches.getOrNull(idx % 12) ?: ""
            val stem = LunarConstants.stems.getOrNull((idx % 10 + 6) % 10) ?: ""
            "$it(${stem + branch})"
        }
        // This reverses the map so each picker value finds its label. Both toKey
        // overloads build the same label format, so cache keys match these labels.
        val year2Lunars = lunar2Years.map { Pair(it.value, it.key) }.toMap()
        npYear.displayedValues = (1910..2100).map { formatLabel(year2Lunars, it) }.toTypedArray()
        selectedCalendar.timeInMillis = selectedDate
        val selectedDay = DayFactory.createLunarDay(selectedCalendar)
        // The wheel starts on the lunar year of the selected day when its label matches one of the
        // wheel's labels; otherwise it falls back to the Gregorian year of the selected date.
        npYear.value = lunar2Years[toKey(selectedDay)] ?: selectedCalendar[Calendar.YEAR]

        // updateCache
        updateCache(selectedCalendar[Calendar.YEAR])
        // months
        updateMonth(toKey(selectedDay), npMonth, npDay)
        // Month wheel values are 1-based positions in the sorted month labels. If the selected
        // day's month isn't found, indexOfFirst gives -1, so the value becomes 0.
        npMonth.value = months.keys.toMutableList().sortedWith(compareBy<String> { monthIndexes[it] })
            .indexOfFirst { selectedDay.monthStr == it } + 1

        // updateDays
        updateDays(selectedDay.monthStr.toString(), npDay)
        // The match is by day label within the chronologically sorted days list, again as a
        // 1-based position.
        npDay.value = days.indexOfFirst {
            it.first == selectedDay.dayOfMonthStr
        } + 1


        changeValueByOne(npYear)
        changeValueByOne(npMonth)
        changeValueByOne(npDay)
        npYear.setOnScrollListener { picker, scrollState ->
            when (scrollState) {
                NumberPicker.OnScrollListener.SCROLL_STATE_IDLE -> {
                    val curYearValue = picker.value
                    updateCache(curYearValue)

                    // The wheel value is a Gregorian year, so it is mapped back to its label to
                    // find the cache key that updateCache wrote.
                    val month = updateMonth(year2Lunars[curYearValue].toString(), npMonth, npDay)
                    val currentYearSelectedMonthLabel: String? =
                        month?.keys?.sortedWith(compareBy<String> { monthIndexes[it] })?.get(npMonth.value - 1)
                    currentYearSelectedMonthLabel?.let { updateDays(it, npDay) }
                }
            }
        }
    }

    private fun toKey(day: LunarDay) = "${day.year}(${day.era})"
    private fun toKey(date: LunarDate) =
        date.year?.minus(1900)?.let {
            val branch = LunarConstants.branches.getOrNull(it % 12) ?: ""
            val stem = LunarConstants.stems.getOrNull((it % 10 + 6) % 10) ?: ""
            "${date.year}(${stem + branch})"
        } ?: ""

    private fun updateCache(year: Int) {
        val calendar = CalendarHelper.createDefaultCalendar()
        CalendarHelper.setYear(calendar, year)
        // The query bounds come from the year argument, not from y. For year 2024 they span lunar
        // values 2023000000 to 2026999999.
        for (y in calendar[Calendar.YEAR] - 1..calendar[Calendar.YEAR] + 1) {
            CalendarHelper.setYear(calendar, y)
            SQLite.select()
                .from(LunarItem::class)
                .where(LunarItem_Table.lunar.between((year - 1) * 1000000).and((year + 2) * 1000000 - 1))
                .queryList(FlowManager.getDatabase(LunarMiniDatabase::class.java))
                .map { LunarCalendar.toLunarDate(it) }
                .forEach {
                    val key = toKey(it)
                    val old = cache[key] ?: mutableMapOf()
                    val monthStr = it.month.toString()
                    val list = old[monthStr] ?: mutableListOf()

                    val dayStr = it.day.toString()
                    // The pair's millis come from moving the calendar to the row's dateInt (0 when
                    // it is null).
                    CalendarHelper.setDateInt(calendar, it.dateInt ?: 0)
                    Pair(dayStr, calendar.timeInMillis).let { item ->
                        if (list.contains(item).not()) {
                            list.add(item)
                        }
                    }
                    old[monthStr] = list
                    cache.put(key, old)
                }
        }
    }

    private fun updateDays(monthId: String, npDay: NumberPicker) {
        // Days are sorted by millis, not by label, so the wheel shows the month's days in date
        // order. An unknown month yields an empty list.
        days = months[monthId]?.sortedWith(compareBy<Pair<String, Long>> { it.second }) ?: ArrayList()
        npDay.minValue = 1
        npDay.maxValue = days.size
        npDay.setFormatter {
            (days.getOrNull(it - 1) ?: days.firstOrNull())?.first ?: ""
        }
    }

    private fun updateMonth(
        year: String,
        npMonth: NumberPicker,
        npDay: NumberPicker
    ): MutableMap<String, MutableList<Pair<String, Long>>> {
        months = cache[year] ?: HashMap()
        // 按月份[1,12,2]，需要对应到[1,2,3]
        val monthsSorted = months.keys.sortedWith(compareBy<String> { monthIndexes[it] })
        npMonth.minValue = 1
        npMonth.maxValue = monthsSorted.size
        npMonth.setFormatter {
            val list = monthsSorted.toMutableList()
            list.getOrElse(it - 1) { list.first() }
        }
        // A new listener replaces the old one on every call, so month changes always read the
        // current year's months.
        npMonth.setOnValueChangedListener { picker, oldVal, newVal -> onPickerValueChange(this, npDay, picker, oldVal, newVal) }

        return months
    }

    companion object {
        @JvmStatic
        fun newInstance(): LunarSelectDialogFragment = LunarSelectDialogFragment()

        // The year picker's label (also DateLabelFormatter's).
        @JvmStatic
        fun formatLabel(labels: Map<Int, String>, value: Int) = labels[value] ?: labels.values.first()

        // The month picker's listener (also MultiEventListener's).
        @JvmStatic
        fun onPickerValueChange(fragment: LunarSelectDialogFragment, npDay: NumberPicker, picker: NumberPicker, oldVal: Int, newVal: Int) {
            // This uses the same monthIndexes sort as updateMonth, so position newVal - 1 names
            // the same label that the wheel shows.
            val monthLabel = fragment.months.keys.toMutableList().sortedWith(compareBy<String> { monthIndexes[it] })[newVal - 1]
            fragment.updateDays(monthLabel, npDay)
        }

        // The OK button (also MultiDialogClickListener's).
        @JvmStatic
        fun onConfirmClick(binding: DialogFragmentLunarSelectBinding, fragment: LunarSelectDialogFragment, dialog: DialogInterface, which: Int) {
            // Day values are 1-based positions in days, so value 3 sends days[2]'s millis to the
            // listener.
            val value = binding.npDay.value - 1
            fragment.callback.run {
                onLunarSelected(fragment.days[value].second)
            }
            fragment.dismissAllowingStateLoss()
        }

        val monthIndexes = mapOf(
            Pair("正月", 0),
            Pair("闰正月", 1),
            Pair("二月", 2),
            Pair("闰二月", 3),
            Pair("三月", 4),
            Pair("闰三月", 5),
            Pair("四月", 6),
            Pair("闰四月", 7),
            Pair("五月", 8),
            Pair("闰五月", 9),
            Pair("六月", 10),
            Pair("闰六月", 11),
            Pair("七月", 12),
            Pair("闰七月", 13),
            Pair("八月", 14),
            Pair("闰八月", 15),
            Pair("九月", 16),
            Pair("闰九月", 17),
            Pair("十月", 18),
            Pair("闰十月", 19),
            Pair("冬月", 20),
            Pair("闰冬月", 21),
            Pair("腊月", 22),
            Pair("闰腊月", 23)
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val binding = DialogFragmentLunarSelectBinding.inflate(LayoutInflater.from(context), null, false)
        initYMD(binding.npYear, binding.npMonth, binding.npDay)
        return createDialog(context)
            .setTitle(getString(R.string.text_title_select_date))
            .setView(binding.root)
            .setNegativeButton(R.string.text_cancel, null)
            .setPositiveButton(R.string.text_ok) { dialog, which -> onConfirmClick(binding, this, dialog, which) }
            .create()
    }
}
