/*
 * Light colour scheme: the constructor fixes each colour once, mostly as black or white at set
 * opacities through ThemeBase.withAlpha, and each accessor returns one of them. Normal text uses
 * translucent black, inverse text uses white or translucent white, and ripples are black-based
 * with light drawable resources. The tinted surfaces are the accent colour at small percentages
 * through ColorUtils2.
 */
package theme;

import android.graphics.Color;

import app.util4.ColorUtils2;

import me.sysavan.base.R;

public class LightTheme extends ThemeBase {
    public final int accent;
    public final int accentDark;
    public final int blackDisabled;
    public final int blackHint;
    public final int blackPrimary;
    public final int blackSecondary;
    public final int blackTertiary;
    public final int rippleFaint;
    public final int rippleStrong;
    public final int rippleTint;
    public final int surface;
    public final int white;
    public final int whiteDisabled;
    public final int whiteSecondary;
    public final int whiteTertiary;

    public LightTheme() {
        int white = Color.parseColor("#FFFFFF");
        int black = Color.parseColor("#000000");
        // Black at 87, 60, 54 and 38 percent truncates to alpha 221, 153, 137 and 96. Disabled and
        // tertiary both hold the 38 percent value.
        this.blackPrimary = withAlpha(black, 87);
        this.blackSecondary = withAlpha(black, 60);
        this.blackHint = withAlpha(black, 54);
        this.blackDisabled = withAlpha(black, 38);
        this.blackTertiary = withAlpha(black, 38);
        this.white = white;
        // White at 69 percent is alpha 175 (0xAF), and white at 50 percent is alpha 127 (0x7F).
        this.whiteSecondary = withAlpha(white, 69);
        this.whiteTertiary = withAlpha(white, 69);
        this.whiteDisabled = withAlpha(white, 50);
        withAlpha(white, 50);
        // Six-digit strings get full alpha from parseColor, so the surface is opaque.
        this.surface = Color.parseColor("#FFFFFF");
        // Eight-digit strings put alpha first, so these three ripples are black at different
        // strengths.
        this.rippleTint = Color.parseColor("#20000000");
        this.rippleStrong = Color.parseColor("#61000000");
        this.rippleFaint = Color.parseColor("#1E000000");
        this.accent = Color.parseColor("#8bc34a");
        this.accentDark = Color.parseColor("#689f38");
    }

    @Override
    public final int emphasisTextColor() {
        // Emphasis text is the same 87 percent black as primary text, whereas DarkTheme uses full
        // white for both.
        return blackPrimary;
    }

    @Override
    public final int inverseSecondaryTextColor() {
        return this.whiteSecondary;
    }

    @Override
    public final int secondaryTextColor() {
        return this.blackSecondary;
    }

    @Override
    public final int inverseTertiaryTextColor() {
        return this.whiteTertiary;
    }

    @Override
    public final int tertiaryTextColor() {
        return this.blackHint;
    }

    @Override
    public final int disabledTextColor() {
        return this.blackDisabled;
    }

    @Override
    public final int inversePrimaryTextColor() {
        return this.white;
    }

    @Override
    public final int primaryTextColor() {
        return this.blackPrimary;
    }

    @Override
    public final int iconColor() {
        return this.blackHint;
    }

    @Override
    public final int hintTextColor() {
        // Hints use the 38 percent black, the same as disabled text, while icons and tertiary text
        // use 54 percent.
        return this.blackTertiary;
    }

    @Override
    public final int inverseDisabledTextColor() {
        return this.whiteDisabled;
    }

    @Override
    public final int faintTintedSurfaceColor() {
        // Both tints go through accentColor(), so overriding it changes both tinted surfaces: 6
        // percent here and 8 percent in tintedSurfaceColor.
        return ColorUtils2.applyAlphaPercent(accentColor(), 6);
    }

    @Override
    public final int translucentAccentDarkColor() {
        // Takes 42 percent of the dark accent, compared with 85 percent in DarkTheme.
        return ColorUtils2.applyAlphaPercent(accentDarkColor(), 42);
    }

    @Override
    public final int tintedSurfaceColor() {
        return ColorUtils2.applyAlphaPercent(accentColor(), 8);
    }

    @Override
    public final int rippleTintColor() {
        return this.rippleTint;
    }

    @Override
    public final int rippleStrongColor() {
        return this.rippleStrong;
    }

    @Override
    public final int rippleFaintColor() {
        return this.rippleFaint;
    }

    @Override
    public final int rippleRes() {
        return R.drawable.ripple_light;
    }

    @Override
    public final int borderlessRippleRes() {
        return R.drawable.ripple_light_borderless;
    }

    @Override
    public final boolean isDark() {
        return false;
    }

    @Override
    public int accentColor() {
        return this.accent;
    }

    @Override
    public int accentDarkColor() {
        return this.accentDark;
    }

    @Override
    public final int surfaceColor() {
        return surface;
    }
}
