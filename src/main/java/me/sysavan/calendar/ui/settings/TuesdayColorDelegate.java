/*
 * Bridges RainbowColor to the Tuesday entry in CalendarPrefs. setColor clears the stored value on
 * null and saves the int otherwise, and getColor always returns a non-null boxed color.
 */
package me.sysavan.calendar.ui.settings;

import android.graphics.Color;

import me.sysavan.calendar.data.RainbowColor;
import app.settings.CalendarPrefs;

public final class TuesdayColorDelegate implements RainbowColor.Delegate {
    public final CalendarPrefs store;

    public TuesdayColorDelegate(CalendarPrefs prefs) {
        this.store = prefs;
    }

    @Override // me.sysavan.calendar.data.RainbowColor.Delegate
    public void setColor(Integer color) {
        if (color == null) {
            this.store.clearTuesdayColor();
        } else {
            this.store.setTuesdayColor(color.intValue());
        }
    }

    @Override // me.sysavan.calendar.data.RainbowColor.Delegate
    public Integer getColor() {
        // #fdd835 is parsed to an opaque ARGB int on every call and handed to the store's getter.
        return Integer.valueOf(this.store.getTuesdayColor(Color.parseColor("#fdd835")));
    }
}
