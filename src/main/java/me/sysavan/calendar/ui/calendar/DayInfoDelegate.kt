/*
 * Boolean property delegate for the day info card: getValue returns prefs.showDayInfo, and
 * setValue stores the new value and posts CalendarChangedEvent on the default EventBus.
 */
package me.sysavan.calendar.ui.calendar

import org.greenrobot.eventbus.EventBus
import me.sysavan.calendar.data.CardInfo
import pay.CalendarChangedEvent
import app.settings.CalendarPrefs
import kotlin.reflect.KProperty

class DayInfoDelegate(
    val prefs: CalendarPrefs
) : CardInfo.Delegate() {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return prefs.showDayInfo
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        prefs.showDayInfo = value
        EventBus.getDefault().post(CalendarChangedEvent())
    }
}
