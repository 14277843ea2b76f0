package theme.variants;

import theme.LightTheme;

/**
 * Light preset theme. The style is the preset's look: 2 is the border (outlined) preset, 0 the
 * focus preset and 1 the fourth preset.
 */
public class DayTheme extends LightTheme {
    public final int style;

    public DayTheme(int style) {
        this.style = style;
    }

    @Override
    public boolean isOutlined() {
        return this.style == 2;
    }
}
