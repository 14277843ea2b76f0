/*
 * Boolean property delegate for the duty assistant card: getValue returns
 * prefs.dutyAssistantShowCalendar, and setValue writes it and then posts CalendarChangedEvent so
 * subscribers are notified.
 */
package me.sysavan.calendar.ui.calendar

import org.greenrobot.eventbus.EventBus
import me.sysavan.calendar.data.CardInfo
import pay.CalendarChangedEvent
import app.settings.CalendarPrefs
import kotlin.reflect.KProperty

class DutyAssistantDelegate(
    val prefs: CalendarPrefs
) : CardInfo.Delegate() {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return prefs.dutyAssistantShowCalendar
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        prefs.dutyAssistantShowCalendar = value
        EventBus.getDefault().post(CalendarChangedEvent())
    }
}
