package calendar.adapter

import android.view.View
import app.adapter2.MultiTypeBindingAdapter
import me.sysavan.calendar.data.CalendarInfo

/**
 * Taps on a calendar row of the accounts list: 0 its colour, any other its name. The adapter's
 * lambda must be the AccountActionCallback that listed the calendars.
 */
class CalendarClickListener(
    val via: MultiTypeBindingAdapter,
    val calendarInfo: CalendarInfo,
    val type: Int // 0, else
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val callback = via.lambda as AccountActionCallback
        if (type == 0) callback.onColorClick(calendarInfo) else callback.onContentClick(calendarInfo)
    }
}
