/*
 * Shows the vacation plan for one year in a list and lets the user switch years through
 * SelectYearDialogFragment. setupUI picks the starting year, installs the adapter and the click
 * listener, and then calls selectYear. Tapping the year layout opens the dialog with every plan
 * year. The dialog's choice comes back through onYearSelected into selectYear. currentYear holds
 * the year now shown, so the dialog can check that row.
 */
package me.sysavan.calendar.ui.countdown

import calendar.adapter.VacationCountdownAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.calendar.DateConstants
import app.device.CalendarHelper
import me.sysavan.base.BaseFragment
import me.sysavan.base.extension.registerViewBinder
import me.sysavan.base.extension.setModels
import me.sysavan.base.extension.setUpDefaultAdapter
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.R
import me.sysavan.calendar.data.vacation.Vacation
import me.sysavan.calendar.databinding.FragmentVacationBinding
import calendar.data.VacationData

class VacationFragment : BaseFragment<MainActivity, FragmentVacationBinding>(),
    View.OnClickListener, SelectYearDialogFragment.Callback {

    private var currentYear: Int = 0

    private fun selectYear(year: Int) {
        // An unknown year falls back to the first plan, and both the title and currentYear follow
        // the plan actually shown.
        val yearPlan = VacationData.PLANS.find { it.year == year } ?: VacationData.PLANS.first()
        binding.tvYear.text = yearPlan.year.toString()
        // The two filters test complementary conditions, so every item lands in exactly one group,
        // and each group keeps its stored order.
        binding.list.setModels(
            if (yearPlan.year >= CalendarHelper.getYear(DateConstants.todayCalendar)) {
                // Vacations not yet over come first, the finished ones follow
                yearPlan.items
                    .filter { it.lastR() >= CalendarHelper.toDateInt(DateConstants.todayCalendar) } +
                    yearPlan.items
                        .filter { it.lastR() < CalendarHelper.toDateInt(DateConstants.todayCalendar) }
            } else {
                // Past years are listed in their stored order.
                yearPlan.items
            }
        )
        currentYear = yearPlan.year
    }

    override fun onClick(view: View?) {
        if (view != null) {
            when (view.id) {
                R.id.layout_select_year -> {
                    val yearList = VacationData.PLANS.map { it.year }
                    val yearArray = yearList.toIntArray()
                    // Shown on childFragmentManager so the dialog's parentFragment is this
                    // fragment, which its callback lookup needs.
                    SelectYearDialogFragment.newInstance(currentYear, yearArray)
                        .show(childFragmentManager, null)
                }
            }
        }
    }

    override fun onYearSelected(year: Int) {
        selectYear(year)
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentVacationBinding {
        return FragmentVacationBinding.inflate(inflater, container, false)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        val today = DateConstants.todayCalendar
        val year = CalendarHelper.getYear(today)
        // When the month number is above 10, the page opens on next year's plan instead of this
        // year's.
        val startYear = if (CalendarHelper.getMonthNumber(today) > 10) {
            year + 1
        } else {
            year
        }
        // The list is set up before selectYear below, which pushes models into it.
        binding.list.setUpDefaultAdapter()
        binding.list.registerViewBinder(Vacation::class.java, VacationCountdownAdapter())
        binding.layoutSelectYear.setOnClickListener(this)
        selectYear(startYear)
    }

    companion object

}
