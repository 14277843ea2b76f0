/*
 * Callback pair: one receives a selected group name, one takes no arguments.
 */
package me.sysavan.calendar.ui.countdown.anniversary;

public interface GroupSelectListener {
    void onGroupSelected(String selectedGroupName);
    void createNewGroup();
}
