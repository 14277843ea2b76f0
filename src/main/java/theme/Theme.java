package theme;

import androidx.core.graphics.ColorUtils;

/**
 * Colours of one app theme. LightTheme, DarkTheme and their variants implement the abstract
 * members; the default members are the names the views and fragments read, each one answered by
 * the colour it stands for.
 */
public interface Theme {
    int emphasisTextColor();

    int inverseSecondaryTextColor();

    int secondaryTextColor();

    int inverseTertiaryTextColor();

    int tertiaryTextColor();

    int disabledTextColor();

    int inversePrimaryTextColor();

    int primaryTextColor();

    int iconColor();

    int hintTextColor();

    int inverseDisabledTextColor();

    int faintTintedSurfaceColor();

    int translucentAccentDarkColor();

    int tintedSurfaceColor();

    int rippleTintColor();

    int rippleStrongColor();

    int rippleFaintColor();

    int rippleRes();

    int borderlessRippleRes();

    boolean isDark();

    int accentColor();

    int accentDarkColor();

    int surfaceColor();

    /** The theme colour: the accent. */
    default int primaryColor() {
        return accentColor();
    }

    default int getPrimaryColor() {
        return primaryColor();
    }

    default int getAccentColor() {
        return accentColor();
    }

    default int mainColor() {
        return accentColor();
    }

    default int backgroundColor() {
        return surfaceColor();
    }

    default int getBackgroundColor() {
        return backgroundColor();
    }

    default int getSurfaceColor() {
        return surfaceColor();
    }

    default int textColor() {
        return primaryTextColor();
    }

    default int getTextColor() {
        return textColor();
    }

    default int getTitleColor() {
        return primaryTextColor();
    }

    default int secondaryColor() {
        return secondaryTextColor();
    }

    default int hintColor() {
        return hintTextColor();
    }

    default int inactiveColor() {
        return disabledTextColor();
    }

    default int disabledColor() {
        return disabledTextColor();
    }

    /** Dividers, lines and strokes: the primary text colour at 12 percent. */
    default int dividerColor() {
        return ColorUtils.setAlphaComponent(primaryTextColor(), (int) (12 / 100.0F * 255));
    }

    default int lineColor() {
        return dividerColor();
    }

    default int strokeColor() {
        return dividerColor();
    }

    default int tintColor() {
        return surfaceColor();
    }

    default int getPopupBackgroundColor() {
        return surfaceColor();
    }

    default int getDialogBackgroundColor() {
        return surfaceColor();
    }

    default int dialogColor() {
        return getDialogBackgroundColor();
    }

    default int popupColor() {
        return getPopupBackgroundColor();
    }

    /** Callers read this as the popup tint of spinners. */
    default int getThemeCode() {
        return getPopupBackgroundColor();
    }

    /** The colour of a full-screen sheet behind settings dialogs. */
    default int getColor() {
        return backgroundColor();
    }

    /** Links and code spans. */
    default int getTintColor() {
        return primaryColor();
    }

    default int getBorderColor() {
        return dividerColor();
    }

    default int getDividerColor() {
        return dividerColor();
    }

    default int getColorPrimary() {
        return primaryColor();
    }

    default int themeColor() {
        return primaryColor();
    }

    default int getColorValue() {
        return primaryColor();
    }

    default int getDefaultColor() {
        return primaryColor();
    }

    /** The colour laid under surfaces, as text is: the primary text colour. */
    default int getForegroundColor() {
        return primaryTextColor();
    }

    default int getCardColor() {
        return card();
    }

    default int getColorSurface() {
        return surfaceColor();
    }

    default int getColorSurfaceContainer() {
        return tintedSurfaceColor();
    }

    default int getCardBackgroundColor() {
        return card();
    }

    default int getRippleColor() {
        return rippleTintColor();
    }

    /** The tab indicator and the picked value of number pickers. */
    default int indicatorColor() {
        return primaryColor();
    }

    default int selectedTextColor() {
        return primaryColor();
    }

    default int contentColor() {
        return primaryTextColor();
    }

    default int getMutedTextColor() {
        return tertiaryTextColor();
    }

    /** The dimming layer behind a tip. */
    default int maskColor() {
        return 0xFF000000;
    }

    default int getSelectedItemColor() {
        return primaryColor();
    }

    default int getItemColor() {
        return secondaryTextColor();
    }

    default int getFabBackgroundColor() {
        return accentColor();
    }

    /** FAB icons sit on the accent, so they are white in every theme. */
    default int getFabIconColor() {
        return 0xFFFFFFFF;
    }

    /** The slider's pressed halo: the theme colour at 20 percent. */
    default int haloColor() {
        return ColorUtils.setAlphaComponent(primaryColor(), (int) (20 / 100.0F * 255));
    }

    default int uncheckedThumbColor() {
        return hintTextColor();
    }

    default boolean isNightMode() {
        return isDark();
    }

    /** Border-style themes draw outlined cards; the others fill them. */
    default boolean isOutlined() {
        return false;
    }

    default boolean isOutlineStyle() {
        return isOutlined();
    }

    // The colour types of ThemeManager.getColor and getColorRes.
    default int textPrimary() {
        return primaryTextColor();
    }

    default int textSecondary() {
        return secondaryTextColor();
    }

    default int textHint() {
        return hintTextColor();
    }

    default int accent() {
        return accentColor();
    }

    default int card() {
        return surfaceColor();
    }

    default int divider() {
        return dividerColor();
    }

    default int surface() {
        return surfaceColor();
    }

    default int highlight() {
        return tintedSurfaceColor();
    }

    default int ripple() {
        return rippleTintColor();
    }

    default int textPrimaryRes() {
        return primaryTextColor();
    }

    default int textSecondaryRes() {
        return secondaryTextColor();
    }

    default int accentRes() {
        return accentColor();
    }

    default int cardRes() {
        return surfaceColor();
    }

    default int textPrimaryInverseRes() {
        return inversePrimaryTextColor();
    }

    default int textSecondaryInverseRes() {
        return inverseSecondaryTextColor();
    }

    default int accentInverseRes() {
        return accentColor();
    }

    /** A card on the inverse palette takes that palette's emphasis colour. */
    default int cardInverseRes() {
        return inversePrimaryTextColor();
    }
}
