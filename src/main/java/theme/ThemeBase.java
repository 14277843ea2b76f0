/*
 * Shared base for themes: withAlpha sets a colour's alpha from a percentage, and computeKey
 * derives an int key.
 */
package theme;

import androidx.core.graphics.ColorUtils;

public abstract class ThemeBase implements Theme {
    public ThemeKey key;

    public static int withAlpha(int color, int percent) {
        return ColorUtils.setAlphaComponent(color, (int) (percent / 100.0F * 255));
    }

    public final int computeKey() {
        // Dark themes add 10 and a null key adds 0. The arithmetic is int, so accentDarkColor() *
        // 100 wraps on overflow.
        int base = (this instanceof DarkTheme ? 10 : 0) + this.accentDarkColor() * 100;
        ThemeKey k = this.key;
        int n = k != null ? k.hashCode() : 0;
        return base + n;
    }
}
