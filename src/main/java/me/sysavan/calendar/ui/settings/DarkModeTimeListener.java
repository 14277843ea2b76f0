/*
 * Declares a single no-argument callback, onDarkModeTimeUpdated, for implementers to receive.
 */
package me.sysavan.calendar.ui.settings;

public interface DarkModeTimeListener {
    void onDarkModeTimeUpdated();
}
