/*
 * Exposes the "work time shown in calendar" preference as a Boolean property delegate backed by
 * CalendarPrefs.
 */
package me.sysavan.calendar.ui.calendar

import pay.CalendarChangedEvent
import kotlin.reflect.KProperty
import me.sysavan.calendar.data.CardInfo
import app.settings.CalendarPrefs
import org.greenrobot.eventbus.EventBus

class WorkTimeShowCalendarDelegate(val settings: CalendarPrefs) : CardInfo.Delegate() {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return settings.workTimeShowCalendar
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        settings.workTimeShowCalendar = value
        // Each write, changed or not, posts a CalendarChangedEvent so the calendar can refresh.
        EventBus.getDefault().post(CalendarChangedEvent())
    }
}
