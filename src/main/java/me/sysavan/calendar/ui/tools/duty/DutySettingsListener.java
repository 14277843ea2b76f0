/*
 * Declares four callbacks; the end date arrives as a nullable Long and the start date as a
 * primitive long.
 */
package me.sysavan.calendar.ui.tools.duty;

import java.util.Set;

public interface DutySettingsListener {
    void onCycleChanged(int i);

    void onEndDateSelected(Long l);

    void onShiftSelected(Set<Integer> set);

    void onStartDateSelected(long j);
}
