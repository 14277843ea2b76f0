/*
 * Callback interface that reports the chosen edit type as an int.
 */
package app.dialog;

public interface EditTypeListener {
    void onEditTypeSelected(int i);
}
