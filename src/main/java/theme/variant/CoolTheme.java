package theme.variant;

import theme.LightTheme;

/** The cool preset light theme, on which a menstrual mark is pink rather than red. No theme setting creates it yet. */
public class CoolTheme extends LightTheme {
}
