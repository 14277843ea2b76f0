/*
 * Declares a single no-argument, no-result callback, onEventMarkChanged, for implementers.
 */
package me.sysavan.calendar.ui.settings;

public interface EventMarkListener {
    void onEventMarkChanged();
}
