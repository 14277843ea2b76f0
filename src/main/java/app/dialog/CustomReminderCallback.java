/*
 * Callback interface that passes the int of a newly created custom reminder.
 */
package app.dialog;

public interface CustomReminderCallback {
    void onCustomReminderCreated(int i);
}
