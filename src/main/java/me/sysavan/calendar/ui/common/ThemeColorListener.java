/*
 * Reacts to wallpaper color changes by reapplying the app theme to one activity and then posting a
 * ThemeChangedEvent on the default EventBus. The kind code picks the activity class: 0 casts the
 * stored BaseActivity to AlarmActivity, and any other value casts it to MainActivity. A mismatched
 * pair therefore throws ClassCastException on the first callback. Both branches run the same
 * checks and steps in the same order.
 */
package me.sysavan.calendar.ui.common;

import android.app.WallpaperColors;
import android.app.WallpaperManager;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;

import org.greenrobot.eventbus.EventBus;

import calendar.AppSettings;

import event.ThemeChangedEvent;

import me.sysavan.base.BaseActivity;
import me.sysavan.calendar.MainActivity;

import theme.ThemeManager;

public final class ThemeColorListener implements WallpaperManager.OnColorsChangedListener {
    public final int kind;
    public final BaseActivity activity;

    public ThemeColorListener(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onColorsChanged(WallpaperColors wallpaperColors, int i) {
        switch (kind) {
            case 0:
                {
                    ComponentActivity activity = (AlarmActivity) this.activity;
                    // Nothing happens unless the activity is at least CREATED and the saved theme
                    // id is exactly 88; with any other id, the color change is ignored.
                    if (!activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED) || AppSettings.settings.getThemeId() != 88) {
                        return;
                    }
                    ThemeManager.applyTheme(activity);
                    ThemeChangedEvent themeChangedEvent = new ThemeChangedEvent();
                    EventBus b = EventBus.getDefault();
                    b.post(themeChangedEvent);
                    return;
                }
            default:
                {
                    ComponentActivity activity2 = (MainActivity) this.activity;
                    if (!activity2.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED) || AppSettings.settings.getThemeId() != 88) {
                        return;
                    }
                    ThemeManager.applyTheme(activity2);
                    ThemeChangedEvent themeChangedEvent = new ThemeChangedEvent();
                    EventBus b = EventBus.getDefault();
                    b.post(themeChangedEvent);
                    return;
                }
        }
    }
}
