/*
 * Drives a color picker layout in two modes. In palette mode the color is the palette pick
 * darkened by one slider, with a vertical alpha slider. In hex mode the color is parsed from the
 * text field, with a horizontal alpha slider. computeColor chooses its source by whether the hex
 * field is enabled, which applyColorState sets, so applyColorState must run after hexMode changes
 * before computeColor matches the mode. refreshPreview writes the computed color back to the
 * swatch and the hex field.
 */
package app.colorpicker

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import app.util4.ColorUtils2
import app.calendar.widget.gone
import app.calendar.widget.setInvisible
import app.calendar.widget.visible
import me.sysavan.colorpicker.R
import me.sysavan.colorpicker.databinding.LayoutColorPickerBinding

class ColorPickerPanel(

    val binding: LayoutColorPickerBinding,

    val alphaEnabled: Boolean,

    val mFunction: (Int) -> Unit
) {

    /**
     * Starts false, so the panel opens in palette mode.
     */
    var hexMode = false


    fun computeColor(): Int {
        return binding.run {
            if (etColorHex.isEnabled) {
                // The slider ratio is inverted, e.g. ratio 0.25 gives an alpha fraction of 0.75
                // and ratio 0 gives full opacity.
                val alpha = 1 - hcsAlpha.ratio
                // The text is padded with '0' and cut to 9 characters ('#' plus 8 hex digits), so
                // "ff" becomes "#ff000000" and longer input is truncated. Its alpha is then
                // replaced by the slider value. Text that is not valid hex makes parseColor throw
                // IllegalArgumentException.
                ColorUtils.setAlphaComponent(
                    Color.parseColor("#${etColorHex.text}".padEnd(9, '0').substring(0, 9)),
                    ColorUtils2.ratioToAlpha(alpha)
                )
            } else {
                val alpha = 1 - vcsAlpha.ratio
                // Blends toward black: ratio 0 keeps the palette color, 0.5 goes halfway to black,
                // and 1 gives black.
                val darkness = vcsDark.ratio
                ColorUtils.setAlphaComponent(
                    ColorUtils.blendARGB(ivPalette.pickColor, Color.BLACK, darkness),
                    ColorUtils2.ratioToAlpha(alpha)
                )
            }
        }
    }

    /** Flips between picking on the palette and typing hex, and redraws the controls. */
    fun switchPickMode() {
        hexMode = !hexMode
        // Passing null keeps the current hex text, and the sliders take their color from
        // computeColor.
        applyColorState(null)
    }

    /** Shows the controls of the current mode for color and the preview of the result. */
    fun showColorSelectUi(color: Int) {
        applyColorState(color)
        refreshPreview()
    }

    fun refreshPreview() {
        binding.run {
            viewColor.setBackgroundColor(computeColor())
            // The hex is written without a prefix.
            etColorHex.setText(ColorUtils2.colorToHex(computeColor(), ""))
            // Puts the cursor at the end of the new text.
            etColorHex.setSelection(etColorHex.text!!.length)
        }
    }

    fun applyColorState(newColor: Int?) {
        binding.run {
            when {
                hexMode -> {
                    // 输入模式
                    ivMode.setImageResource(R.drawable.ic_round_color_lens_24)
                    vcsDark.gone()
                    vcsAlpha.gone()
                    ivPalette.gone()
                    if (alphaEnabled) {
                        hcsAlpha.visible()
                    } else {
                        hcsAlpha.setInvisible()
                    }
                    // Enabling the field is what makes computeColor read the hex text.
                    etColorHex.isEnabled = true
                    if (newColor != null) {
                        // "%08x" writes all eight ARGB digits, e.g. opaque red 0xFFFF0000 becomes
                        // "ffff0000", which is the same width computeColor parses.
                        etColorHex.setText("%08x".format(newColor))
                    }
                    // With null, computeColor reads the existing text, because the field was
                    // enabled just above.
                    hcsAlpha.color = newColor ?: computeColor()
                    hcsAlpha.updateGradient()
                    hcsAlpha.invalidate()
                    etColorHex.setSelection(etColorHex.text!!.length)
                }
                else -> {
                    // 取色模式
                    ivMode.setImageResource(R.drawable.ic_round_edit_24)
                    vcsDark.visible()
                    if (alphaEnabled) {
                        vcsAlpha.visible()
                    } else {
                        vcsAlpha.setInvisible()
                    }
                    ivPalette.visible()
                    hcsAlpha.gone()
                    // Disabling the field switches computeColor to the palette path, so the slider
                    // colors set below come from the palette and the darkness slider.
                    etColorHex.isEnabled = false
                    vcsAlpha.color = computeColor()
                    vcsAlpha.updateGradient()
                    vcsAlpha.invalidate()
                    vcsDark.color = computeColor()
                    vcsDark.updateGradient()
                    vcsDark.invalidate()
                }
            }
        }
    }
}
