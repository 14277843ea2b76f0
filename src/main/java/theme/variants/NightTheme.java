package theme.variants;

import android.graphics.Color;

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

    /** The preset's colour, as the themes list shows it: 2 orange, 0 blue, 1 brown. */
    @Override
    public int accentColor() {
        return Color.parseColor(style == 2 ? "#f57f17" : style == 0 ? "#2e9af0" : "#695548");
    }
}
