/*
 * Mutable holder for one ThemeConfig; settings stays null until something assigns it.
 */
package settings;

import me.sysavan.base.view.theme.ThemeConfig;

public final class SettingsHolder {
    public ThemeConfig settings;
}
