/*
 * Declares two callbacks: one passes an int with a set of Integers, and the other passes an int
 * alone.
 */
package me.sysavan.calendar.ui.tools.duty;

import java.util.Set;

public interface DayShiftSelectionListener {
    void onDayShiftSelected(int i, Set<Integer> set);

    void onResetDayShift(int i);
}
