package theme.variants;

import theme.LightTheme;

/** Light "filled" preset theme: filled cards on the light palette. */
public class FilledDayTheme extends LightTheme {
}
