package theme.variants;

import androidx.core.graphics.ColorUtils;

import theme.LightTheme;

/**
 * Light theme with a colour of the user's: the custom colour (source 0), the wallpaper's colour
 * (source 1) or today's colour of the all-course theme (source 2) takes the accent's place.
 */
public class CustomLightTheme extends LightTheme {
    public final int color;
    public final int source;

    public CustomLightTheme(int color, int source) {
        this.color = color;
        this.source = source;
    }

    @Override
    public int accentColor() {
        return this.color;
    }

    /** The dark accent is the colour blended 20 percent towards black. */
    @Override
    public int accentDarkColor() {
        return ColorUtils.blendARGB(this.color, 0xFF000000, 0.2F);
    }
}
