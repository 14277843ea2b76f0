package theme.variants;

import android.graphics.Color;

import theme.LightTheme;

/** Light "filled" preset theme: filled cards on the light palette. */
public class FilledDayTheme extends LightTheme {
    /** The preset's colour, as the themes list shows it: red. */
    @Override
    public int accentColor() {
        return Color.parseColor("#f44336");
    }
}
