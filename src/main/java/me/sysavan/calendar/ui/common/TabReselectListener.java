/*
 * Single-method callback interface with no arguments and no return value.
 */
package me.sysavan.calendar.ui.common;

public interface TabReselectListener {
    void onTabReselected();
}
