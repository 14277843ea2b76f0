package app.calendar.render;

import java.util.Comparator;

import app.device.DeviceInfo;
import schedule.view.CalendarEvent;

public final class EventSortComparator implements Comparator {
    public final int sortKey;

    public EventSortComparator(int i) {
        this.sortKey = i;
    }

    /**
     * Key 0 sorts by start date ascending, 1 by end date descending, 2 by start time ascending,
     * and any other key by end time descending. Negating a value reverses its order.
     */
    public final int compare(Object obj, Object obj2) {
        int i = this.sortKey;
        if (i == 0) {
            return DeviceInfo.compareNullable(((CalendarEvent) obj).getStartDate(), ((CalendarEvent) obj2).getStartDate());
        }
        if (i == 1) {
            return DeviceInfo.compareNullable(-((CalendarEvent) obj).getEndDate(), -((CalendarEvent) obj2).getEndDate());
        }
        if (i != 2) {
            return DeviceInfo.compareNullable(-((CalendarEvent) obj).getEndTime(), -((CalendarEvent) obj2).getEndTime());
        }
        return DeviceInfo.compareNullable(((CalendarEvent) obj).getStartTime(), ((CalendarEvent) obj2).getStartTime());
    }
}
