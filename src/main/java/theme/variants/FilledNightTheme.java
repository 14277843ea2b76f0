package theme.variants;

import android.graphics.Color;

import theme.DarkTheme;

/** Dark "filled" preset theme: filled cards on the dark palette. */
public class FilledNightTheme extends DarkTheme {
    /** The preset's colour, as the themes list shows it: red. */
    @Override
    public int accentColor() {
        return Color.parseColor("#f44336");
    }
}
