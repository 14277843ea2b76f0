/*
 * Relays a calendar row's switch toggle to the fragment held in the adapter's lambda, passing
 * along the bound CalendarInfo and the new checked state.
 */
package calendar.adapter

import android.widget.CompoundButton
import app.adapter2.MultiTypeBindingAdapter
import me.sysavan.calendar.data.CalendarInfo
import me.sysavan.calendar.ui.settings.calendarmanage.CalendarAccountsFragment

/**
 * Forwards a calendar item's visibility switch change to [CalendarAccountsFragment].
 */
class CalendarCheckListener(
    val via: MultiTypeBindingAdapter,
    val calendarInfo: CalendarInfo
) : CompoundButton.OnCheckedChangeListener {

    /**
     * The cast assumes the adapter's lambda is a CalendarAccountsFragment; any other type throws
     * ClassCastException on the toggle.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        (this@CalendarCheckListener.via.lambda as CalendarAccountsFragment).onVisibleChanged(
            calendarInfo,
            isChecked
        );
    }
}
