/*
 * Callback interface. onColorSelected passes the chosen color string, and showCustomDialog asks
 * for the custom dialog.
 */
package app.dialog;

public interface ColorSelectListener {
    void onColorSelected(String color);

    void showCustomDialog();
}
