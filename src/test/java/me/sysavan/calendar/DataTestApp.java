package me.sysavan.calendar;

import android.app.Application;
import android.content.Context;
import app.util.AppUtils;
import com.cybenia.config.FlowManager;

/**
 * The application of the data tests (@Config(application = DataTestApp.class)): what
 * CalendarApplication sets up for the stores and the date code, without its UI and services.
 * AppUtils.context is set before onCreate and the databases are registered on create; each test
 * gets fresh database files, opened on first use.
 */
public class DataTestApp extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppUtils.setContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FlowManager.init(this);
    }
}
