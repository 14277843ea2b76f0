package app.colorpicker;

/**
 * Receives the color the user confirmed, as an int.
 */
public interface ColorConfirmListener {
    void onColorConfirm(int color);
}
