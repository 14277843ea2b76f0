/*
 * Dark colour scheme: the constructor fixes each colour once, mostly as white or black at set
 * opacities through ThemeBase.withAlpha, and each accessor returns one of them. Normal text is
 * white-based, inverse text is black-based, and ripples are translucent white with dark drawable
 * resources.
 */
package theme;

import android.graphics.Color;

import app.util4.ColorUtils2;

import me.sysavan.base.R;

public class DarkTheme extends ThemeBase {
    public final int accent;
    public final int accentDark;
    public final int blackDisabled;
    public final int blackHint;
    public final int blackPrimary;
    public final int blackSecondary;
    public final int rippleFaint;
    public final int rippleStrong;
    public final int rippleTint;
    public final int surface;
    public final int white;
    public final int whiteDisabled;
    public final int whiteSecondary;
    public final int whiteTertiary;

    public DarkTheme() {
        int white = Color.parseColor("#FFFFFF");
        int black = Color.parseColor("#000000");
        this.white = white;
        // withAlpha(white, 69) gives alpha (int)(0.69 * 255) = 175, so the colour is 0xAFFFFFFF;
        // tertiary uses the same value.
        this.whiteSecondary = withAlpha(white, 69);
        this.whiteTertiary = withAlpha(white, 69);
        // 50 percent is 127.5, which truncates to alpha 127 (0x7F).
        this.whiteDisabled = withAlpha(white, 50);
        withAlpha(white, 50);
        // Black at 87, 60, 54 and 38 percent gets alpha 221, 153, 137 and 96 after truncation.
        this.blackPrimary = withAlpha(black, 87);
        this.blackSecondary = withAlpha(black, 60);
        this.blackHint = withAlpha(black, 54);
        this.blackDisabled = withAlpha(black, 38);
        withAlpha(black, 38);
        this.surface = Color.parseColor("#121212");
        // parseColor reads eight-digit strings as alpha followed by RGB, so these three ripples
        // are white at different strengths.
        this.rippleTint = Color.parseColor("#20FFFFFF");
        this.rippleStrong = Color.parseColor("#61FFFFFF");
        this.rippleFaint = Color.parseColor("#1EFFFFFF");
        // The accent and dark accent are the same fixed values that LightTheme uses.
        this.accent = Color.parseColor("#8bc34a");
        this.accentDark = Color.parseColor("#689f38");
    }

    @Override
    public final int emphasisTextColor() {
        return this.white;
    }

    @Override
    public final int inverseSecondaryTextColor() {
        return this.blackSecondary;
    }

    @Override
    public final int secondaryTextColor() {
        return this.whiteSecondary;
    }

    @Override
    public final int inverseTertiaryTextColor() {
        return this.blackHint;
    }

    @Override
    public final int tertiaryTextColor() {
        return whiteTertiary;
    }

    @Override
    public final int disabledTextColor() {
        return this.whiteDisabled;
    }

    @Override
    public final int inversePrimaryTextColor() {
        return this.blackPrimary;
    }

    @Override
    public final int primaryTextColor() {
        return this.white;
    }

    @Override
    public final int iconColor() {
        // Icons and hints share the 69 percent white that secondary and tertiary text also use.
        return this.whiteTertiary;
    }

    @Override
    public final int hintTextColor() {
        return whiteTertiary;
    }

    @Override
    public final int inverseDisabledTextColor() {
        return this.blackDisabled;
    }

    @Override
    public final int faintTintedSurfaceColor() {
        // Both tinted surfaces return the same value: the fixed colour int at 85 percent through
        // ColorUtils2. LightTheme tints the accent instead.
        return ColorUtils2.applyAlphaPercent(-16777216, 85);
    }

    @Override
    public final int translucentAccentDarkColor() {
        // This goes through accentDarkColor() rather than the field, so a subclass that overrides
        // it also changes this result. accentColor and accentDarkColor are the only overrides here
        // that are not final.
        return ColorUtils2.applyAlphaPercent(accentDarkColor(), 85);
    }

    @Override
    public final int tintedSurfaceColor() {
        return ColorUtils2.applyAlphaPercent(-16777216, 85);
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
        return R.drawable.ripple_dark;
    }

    @Override
    public final int borderlessRippleRes() {
        return R.drawable.ripple_dark_borderless;
    }

    @Override
    public final boolean isDark() {
        return true;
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
