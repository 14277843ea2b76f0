/*
 * Maps a theme to a ColorInfo by passing the theme color and 10 through ColorUtils2.withAlpha and
 * compositing the result over opaque white, which yields an opaque color.
 */
package app.clock

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import app.util4.ColorUtils2
import me.sysavan.calendar.data.ColorInfo
import me.sysavan.calendar.data.ColorThemeInfo

object ThemeColorMapper : (ColorThemeInfo) -> ColorInfo {

    override fun invoke(from: ColorThemeInfo): ColorInfo {
        return ColorInfo(ColorUtils.compositeColors(ColorUtils2.withAlpha(from.color, 10), Color.WHITE))
    }
}
