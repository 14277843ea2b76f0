/*
 * Single-method callback interface that passes one int year to implementers.
 */
package me.sysavan.calendar.ui.countdown;

public interface YearSelectListener {
    void onYearSelected(int year);
}
