/*
 * Holds a colour index, a level, and a tint derived from both through ColorUtils2. It also draws a
 * random seed for each instance, which hashCode adds in.
 */
package theme;

import app.util4.ColorUtils2;

public final class ThemeKey {
    public final int colorIndex;
    public final int level;
    public final int seed;
    public final int tint;

    public ThemeKey(int colorIndex, int level) {
        this.colorIndex = colorIndex;
        this.level = level;
        this.seed = kotlin.random.Random.Default.nextInt();
        this.tint = ColorUtils2.tintFor(level, colorIndex);
    }

    @Override
    public final int hashCode() {
        // Example: index 3, level 2 and seed 5 hash to 300 + 2 + 5 = 307.
        return this.colorIndex * 100 + this.level + this.seed;
    }
}
