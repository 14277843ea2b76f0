/*
 * Callback interface with the same single int method as CustomReminderCallback.
 */
package app.dialog;

public interface CustomReminderListener {
    void onCustomReminderCreated(int i);
}
