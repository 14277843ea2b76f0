/*
 * Compares two CalendarEvents on one field picked by sortKey, through DeviceInfo.compareNullable:
 * 0 compares start date, 1 end date, 2 start time, and any other value end time. End date and end
 * time are negated, so the later end sorts first.
 */
package app.calendar.render;

import java.util.Comparator;

import app.device.DeviceInfo;
import schedule.view.CalendarEvent;

public final class EventSortComparator implements Comparator {
    public final int sortKey;

    public EventSortComparator(int sortKey) {
        this.sortKey = sortKey;
    }

    public final int compare(Object first, Object second) {
        int key = this.sortKey;
        if (key == 0) {
            return DeviceInfo.compareNullable(((CalendarEvent) first).getStartDate(), ((CalendarEvent) second).getStartDate());
        }
        if (key == 1) {
            return DeviceInfo.compareNullable(-((CalendarEvent) first).getEndDate(), -((CalendarEvent) second).getEndDate());
        }
        if (key != 2) {
            return DeviceInfo.compareNullable(-((CalendarEvent) first).getEndTime(), -((CalendarEvent) second).getEndTime());
        }
        return DeviceInfo.compareNullable(((CalendarEvent) first).getStartTime(), ((CalendarEvent) second).getStartTime());
    }
}
