package app.colorpicker;

/**
 * The listener of a ColorPickerView. The view hands the picked colour to the panel of the
 * ColorSliderListener it holds.
 */
public interface ColorRatioListener {
}
