/*
 * Boolean property delegate for the almanac preference: reading returns prefs.showAlmanac, and
 * writing stores the value and posts a CalendarChangedEvent so EventBus subscribers are notified.
 */
package me.sysavan.calendar.ui.calendar

import org.greenrobot.eventbus.EventBus
import me.sysavan.calendar.data.CardInfo
import pay.CalendarChangedEvent
import app.settings.CalendarPrefs
import kotlin.reflect.KProperty

class AlmanacDelegate(
    val prefs: CalendarPrefs
) : CardInfo.Delegate() {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return prefs.showAlmanac
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        prefs.showAlmanac = value
        EventBus.getDefault().post(CalendarChangedEvent())
    }
}
