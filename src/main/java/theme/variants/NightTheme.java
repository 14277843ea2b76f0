package theme.variants;

import theme.DarkTheme;

/**
 * Dark preset theme, the dark counterpart of DayTheme: style 2 is the border (outlined) preset, 0
 * the focus preset and 1 the fourth preset.
 */
public class NightTheme extends DarkTheme {
    public final int style;

    public NightTheme(int style) {
        this.style = style;
    }

    @Override
    public boolean isOutlined() {
        return this.style == 2;
    }
}
