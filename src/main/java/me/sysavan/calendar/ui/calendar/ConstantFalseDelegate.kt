package me.sysavan.calendar.ui.calendar

import me.sysavan.calendar.data.CardInfo
import kotlin.reflect.KProperty

class ConstantFalseDelegate : CardInfo.Delegate() {
    /**
     * No state is held, so every instance reads false.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return false
    }

    // Writes are ignored; the value is always false
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {

    }
}
