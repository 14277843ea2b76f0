/*
 * Declares three hooks an implementation receives: the application object, an Android Context, and
 * keyed configuration values.
 */
package app.analytics;

import android.content.Context;

import java.util.Map;

import me.sysavan.calendar.CalendarApplication;

public interface AppInitializer {

    void setupApplication(CalendarApplication application);

    void attachContext(Context context);

    void applyConfig(String key, Map<String, Object> values);
}
