package app.colorpicker;

/**
 * The listener of a HorizontalColorSeekBar. The bar hands its ratio to the panel of the
 * ColorSliderListener it holds.
 */
public interface HorizontalSeekBarListener {
}
