/*
 * Passes a fragment result to the calendar screen: type 0 forwards the key and bundle to onResult,
 * and any other type selects the bundle's "date" in the calendar view.
 */
package me.sysavan.calendar.ui.calendar

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

class AddCountdownGroupDialogFactory(
    val fragment: CalendarFragment,
    val type: Int
) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (type) {
            0 -> fragment.onResult(requestKey, result)
            else -> {
                // 跳转到选中的日期
                val date = result.getInt("date")
                // A missing "date" key gives 0 from getInt, and that 0 is passed on as the date.
                fragment.binding.calendarView.selectDateInt(date, false)
            }
        }
    }
}
