/*
 * Callback with one method, onDeleteAllConfirm, which takes no arguments and returns nothing.
 */
package me.sysavan.calendar.ui.events;

public interface DeleteAllConfirmListener {
    void onDeleteAllConfirm();
}
