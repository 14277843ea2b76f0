package theme.variants;

import theme.DarkTheme;

/** Dark "filled" preset theme: filled cards on the dark palette. */
public class FilledNightTheme extends DarkTheme {
}
