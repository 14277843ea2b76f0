/*
 * Callback taking three strings (group, icon, color) and returning nothing.
 */
package me.sysavan.calendar.ui.countdown.anniversary;

public interface GroupCreateListener {
    void onCreateGroup(String group, String icon, String color);
}
