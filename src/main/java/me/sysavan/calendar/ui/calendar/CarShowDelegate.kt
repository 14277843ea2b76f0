/*
 * Boolean property delegate for the car restriction card: it reads carShowInCalendar, and a write
 * sets both carShowInCalendar and carNotificationEnable to the same value before posting
 * CalendarChangedEvent.
 */
package me.sysavan.calendar.ui.calendar

import org.greenrobot.eventbus.EventBus
import me.sysavan.calendar.data.CardInfo
import pay.CalendarChangedEvent
import app.settings.CalendarPrefs
import kotlin.reflect.KProperty

class CarShowDelegate(
    val prefs: CalendarPrefs
) : CardInfo.Delegate() {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return prefs.carShowInCalendar
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        prefs.carShowInCalendar = value
        // getValue reads back only the first of these two flags.
        prefs.carNotificationEnable = value
        EventBus.getDefault().post(CalendarChangedEvent())
    }
}
