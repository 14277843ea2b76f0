package app.colorpicker;

/**
 * Receives the new alpha slider position as a float.
 */
public interface AlphaChangeListener {
    void onAlphaChanged(float alpha);
}
