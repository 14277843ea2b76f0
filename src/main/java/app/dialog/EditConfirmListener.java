/*
 * Callback interface that delivers two strings when an edit is confirmed.
 */
package app.dialog;

public interface EditConfirmListener {
    void onEditConfirm(String str, String str2);
}
