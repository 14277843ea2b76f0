/*
 * Builds a ReminderSelectDialogFragment and puts the current reminder ints under "reminders" and
 * the all-day flag under "all_day" in its arguments.
 */
package app.dialog;

import android.os.Bundle;

import me.sysavan.calendar.ui.common.dialog.ReminderSelectDialogFragment;

public final class ReminderSelectDialogFactory {
    public static ReminderSelectDialogFragment createReminderSelectDialog(int[] reminders, boolean allDay) {
        Bundle bundle = new Bundle();
        // putIntArray stores the array reference. An empty array or a null is stored as is, with
        // no check here.
        bundle.putIntArray("reminders", reminders);
        bundle.putBoolean("all_day", allDay);
        ReminderSelectDialogFragment reminderSelectDialogFragment = new ReminderSelectDialogFragment();
        reminderSelectDialogFragment.setArguments(bundle);
        return reminderSelectDialogFragment;
    }
}
