package settings;

import app.calendar.widget.ThemeConfig;

public final class SettingsHolder {
    /**
     * Public and non-final. It is null until some caller assigns it.
     */
    public ThemeConfig settings;
}
