package theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import theme.variants.CustomLightTheme;
import theme.variants.CustomTheme;

/**
 * Views re-theme only when computeKey changes (the toolbar caches it), so switching light/dark,
 * the custom colour or the custom background has to change the key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThemeKeyTest {

    @Test
    public void darkModeAndCustomColourChangeTheKey() {
        assertNotEquals(new LightTheme().computeKey(), new DarkTheme().computeKey());
        assertNotEquals(new CustomLightTheme(Color.RED, 0).computeKey(),
                new CustomLightTheme(Color.BLUE, 0).computeKey());
        assertNotEquals(new CustomLightTheme(Color.RED, 0).computeKey(),
                new CustomTheme(Color.RED, 0).computeKey());
    }

    @Test
    public void customBackgroundChangesTheKeyAndTintsAtTheCardAlpha() {
        ThemeBase plain = new DarkTheme();
        ThemeBase withBackground = new DarkTheme();
        // Dark mode with a custom background: black cards at the default 40 percent.
        withBackground.key = new ThemeKey(40, Color.BLACK);
        assertNotEquals(plain.computeKey(), withBackground.computeKey());
        // 40 percent of 255 truncates to 102.
        assertEquals(Color.argb(102, 0, 0, 0), withBackground.key.tint);
    }
}
