/*
 * Wraps an existing MonthsPagerAdapter and forwards item count, ids, view types, view holder
 * creation and binding to it. After each bind it puts a given CalendarStyle into the bound month
 * grid's adapter. The superclass state built from the calendar's context, date selector and
 * constraints is not read by these overrides. The !! throws if the calendar has no constraints.
 */
@file:Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package com.google.android.material.datepicker

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup

import com.google.android.material.R

@SuppressLint("RestrictedApi")
class MonthPageAdapterProxy(
    private val monthsPagerAdapter: MonthsPagerAdapter,
    calendar: MaterialCalendar<*>,
    private val calendarStyle: CalendarStyle,
): MonthsPagerAdapter(calendar.requireContext(), calendar.dateSelector, calendar.calendarConstraints!!, null, null) {

    override fun getItemCount() = monthsPagerAdapter.itemCount

    override fun getItemId(position: Int) = monthsPagerAdapter.getItemId(position)

    override fun getItemViewType(position: Int) = monthsPagerAdapter.getItemViewType(position)

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        monthsPagerAdapter.onBindViewHolder(viewHolder, position)

        // This runs after the wrapped adapter's binding, so the assignment is repeated on every
        // rebind of a month page.
        val view: View = viewHolder.monthGrid.findViewById(R.id.month_grid)
        (view as MaterialCalendarGridView).adapter.calendarStyle = calendarStyle
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder {
        return monthsPagerAdapter.onCreateViewHolder(parent, position)
    }
}
