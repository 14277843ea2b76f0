/*
 * Declares a single callback that receives a DutyInfo object.
 */
package me.sysavan.calendar.ui.tools.duty;

import me.sysavan.calendar.data.DutyInfo;

public interface DutyInfoCreatedListener {
    void onDutyInfoCreated(DutyInfo dutyInfo);
}
