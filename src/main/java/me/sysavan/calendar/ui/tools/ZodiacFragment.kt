/*
 * Lists ten numbers for the chosen zodiac sign and reference year: the sign's offset from the
 * reference year plus multiples of 12. The year comes from a popup of the current year and the
 * nine before it, and the sign from a 0–11 number picker. Both feed updateData, which finds the
 * latest year at or before the reference year with that sign. Picker changes are debounced through
 * a single pending Runnable.
 */
package me.sysavan.calendar.ui.tools

import app.adapter2.MultiTypeBindingAdapter
import app.network.ProxyLambda
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import calendar.DayFactory
import calendar.LunarConstants
import com.shawnlin.numberpicker.NumberPicker
import app.calendar.DateConstants
import app.device.CalendarHelper
import java.util.Calendar
import me.sysavan.base.extension.registerViewBinder2
import me.sysavan.base.extension.setModels2
import me.sysavan.base.extension.setUpDefaultAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.data.ZodiacIndex
import me.sysavan.calendar.databinding.FragmentZodiacBinding
import me.sysavan.calendar.ui.common.BackableFragment
import theme.DarkTheme
import theme.Theme
import theme.ThemeManager

class ZodiacFragment : BackableFragment<FragmentZodiacBinding>(), View.OnClickListener {

    override val analyticsViewTime = true

    /**
     * Pending picker update, kept so that a newer change can cancel it.
     */
    private var runnable: Runnable? = null

    var year = CalendarHelper.getYear(DateConstants.todayCalendar)

    private fun updateData(zodiac: String) {
        val calendar = CalendarHelper.createDefaultCalendar()
        // A mid-year month keeps the lunar date past the lunar new year, so each Gregorian year
        // maps to one sign.
        CalendarHelper.setMonthNumber(calendar, 6)
        CalendarHelper.setYear(calendar, year)
        while (DayFactory.createLunarDay(calendar).zodiac != zodiac) {
            CalendarHelper.setYear(calendar, calendar.get(Calendar.YEAR) - 1)
        }
        // yearDiff is 1 when the reference year itself has the sign; e.g. a match three years
        // earlier gives 4, so the list holds 4, 16, 28, … 112.
        val yearDiff = year - calendar.get(Calendar.YEAR) + 1
        binding.list.setModels2((0..<10).map { ZodiacIndex(12 * it + yearDiff) })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_year -> {
                val popupMenu = PopupMenu(
                    ContextThemeWrapper(
                        context, if (ThemeManager.currentTheme is DarkTheme) {
                            me.sysavan.base.R.style.Theme_Popup_Dark
                        } else {
                            me.sysavan.base.R.style.Theme_Popup_Light
                        }
                    ),
                    binding.layoutYear
                )
                // Item id and order are the offset from the current year, which
                // onYearMenuItemClick subtracts back; id 0 is the current year and id 9 is nine
                // years before.
                for (i in 0..<10) {
                    popupMenu.menu.add(
                        0, i, i, (CalendarHelper.getYear(DateConstants.todayCalendar) - i).toString()
                    )
                }
                popupMenu.setOnMenuItemClickListener { item -> onYearMenuItemClick(this, item) }
                popupMenu.show()
            }
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentZodiacBinding {
        return FragmentZodiacBinding.inflate(inflater, container, false)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.tvYear.text = year.toString()
        binding.npZodiac.minValue = 0
        binding.npZodiac.maxValue = 11
        // Shows LunarConstants.zodiacs[i] for picker position i, so the picker value indexes that
        // array directly.
        binding.npZodiac.setFormatter(NumberPicker.Formatter { LunarConstants.zodiacs[it] })
        binding.npZodiac.value = 0
        binding.npZodiac.setOnValueChangedListener { picker, oldVal, newVal ->
            onZodiacPickerChanged(this, picker, oldVal, newVal)
        }
        binding.list.setUpDefaultAdapter()
        binding.list.registerViewBinder2(ZodiacIndex::class.java, MultiTypeBindingAdapter(ProxyLambda(this, 10)))
        // The initial list matches picker value 0, set above.
        updateData(LunarConstants.zodiacs.first() as String)
        binding.layoutYear.setOnClickListener(this)
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        binding.run {
            npZodiac.setTextColor(theme.textColor())
            npZodiac.selectedTextColor = theme.selectedItemColor
            npZodiac.dividerColor = theme.dividerColor()
            cardBackground.setStrokeColor(theme.strokeColor())
        }
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle.
         */
        @JvmStatic
        fun newInstance(): ZodiacFragment = ZodiacFragment().apply { arguments = Bundle() }

        /** The picker's label for position [index]. */
        @JvmStatic
        fun getZodiacName(index: Int): String = LunarConstants.zodiacs[index].toString()

        // The year menu and picker handlers (also ZodiacFragmentListener's).
        @JvmStatic
        fun onYearMenuItemClick(fragment: ZodiacFragment, item: MenuItem): Boolean {
            // Turns the item id back into a year, e.g. id 3 gives the current year minus 3, and
            // keeps the sign the picker currently shows.
            fragment.year = CalendarHelper.getYear(DateConstants.todayCalendar) - item.itemId
            fragment.binding.tvYear.text = fragment.year.toString()
            fragment.updateData(LunarConstants.zodiacs[fragment.binding.npZodiac.value])
            return true
        }

        /**
         * Debounces the picker: each change cancels the pending update and posts a new one 350 ms
         * later on the root view, so only the value where scrolling stops triggers updateData.
         */
        @JvmStatic
        fun onZodiacPickerChanged(fragment: ZodiacFragment, picker: NumberPicker, oldVal: Int, newVal: Int) {
            fragment.runnable?.run {
                fragment.binding.root.removeCallbacks(this)
            }
            fragment.runnable = Runnable {
                fragment.updateData(LunarConstants.zodiacs[newVal])
            }
            fragment.binding.root.postDelayed(fragment.runnable, 350L)
        }
    }
}
