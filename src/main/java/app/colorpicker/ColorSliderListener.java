package app.colorpicker;

import me.sysavan.colorpicker.HorizontalColorSeekBar;
import me.sysavan.colorpicker.databinding.LayoutColorPickerBinding;

/**
 * Kind 0 keeps the horizontal alpha slider in step with the vertical one. Other kinds only refresh
 * the preview.
 */
public final class ColorSliderListener implements AlphaChangeListener, HorizontalSeekBarListener, ColorRatioListener {
    public final int kind;
    public final ColorPickerPanel holder;

    public ColorSliderListener(ColorPickerPanel holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onAlphaChanged(float ratio) {
        if (kind == 0) {
            ColorPickerPanel panel = holder;
            LayoutColorPickerBinding binding = panel.getBinding();
            binding.hcsAlpha.setRatio(ratio);
            HorizontalColorSeekBar hcsAlpha = binding.hcsAlpha;
            // The horizontal gradient takes its base color from the vertical slider, so both show
            // the same color.
            hcsAlpha.setColor(binding.vcsAlpha.getColor());
            hcsAlpha.updateGradient();
            hcsAlpha.invalidate();
            panel.refreshPreview();
        } else {
            holder.refreshPreview();
        }
    }
}
