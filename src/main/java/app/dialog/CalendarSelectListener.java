/*
 * Callback interface that hands over the CalendarInfo a user picked.
 */
package app.dialog;

import me.sysavan.calendar.data.CalendarInfo;

public interface CalendarSelectListener {
    void onCalendarSelected(CalendarInfo calendarInfo);
}
