/*
 * Backs a card's boolean property with the dailySentence preference. Each write posts a
 * CalendarChangedEvent on the default EventBus.
 */
package me.sysavan.calendar.ui.calendar

import org.greenrobot.eventbus.EventBus
import me.sysavan.calendar.data.CardInfo
import pay.CalendarChangedEvent
import app.settings.CalendarPrefs
import kotlin.reflect.KProperty

class DailySentenceDelegate(val settings: CalendarPrefs) :
    CardInfo.Delegate() {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return settings.dailySentence
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        settings.dailySentence = value
        EventBus.getDefault().post(CalendarChangedEvent())
    }
}
