/*
 * Interface that receives the chosen reminder list, or a request for a custom reminder along with
 * an all-day flag.
 */
package app.dialog;

import java.util.List;

public interface ReminderSelectListener {
    void onReminderSelected(List<Integer> list);

    void showCustomReminder(boolean isAllDay);
}
