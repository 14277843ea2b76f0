package me.sysavan.calendar;

import android.app.Application;
import android.content.Context;
import app.log.RotatingLogFile;
import app.settings.PreferencesInitializer;
import app.util.AppUtils;
import com.dbflow5.config.FlowManager;
import java.io.File;
import log.CrashHandler;

/**
 * The tests' application (@Config(application = TestApp.class)): what CalendarApplication sets up
 * before any screen, store or widget runs (the app context, the preferences, the database, the
 * error log in the cache dir), without its crash reporting, analytics and receivers.
 */
public class TestApp extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppUtils.setContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PreferencesInitializer.init(this);
        FlowManager.init(this);
        RotatingLogFile log = new RotatingLogFile(new File(getCacheDir(), "error.log"));
        log.initialize();
        CrashHandler.INSTANCE.setLocalLog(log);
    }
}
