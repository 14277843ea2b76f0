/*
 * Callback interface with a cancel signal and a confirm that carries an int.
 */
package app.dialog;

public interface ConfirmListener {
    void onCancel();

    void onConfirm(int i);
}
