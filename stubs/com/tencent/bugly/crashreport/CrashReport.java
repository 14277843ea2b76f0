package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tencent Bugly's crash reporting, whose SDK loads native code that cannot run on
 * the JVM. initCrashReport only logs that reporting was started, with the strategy's device model;
 * nothing is collected or sent anywhere.
 */
public class CrashReport {
    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        String model = strategy != null && strategy.getDeviceModel() != null ? " on " + strategy.getDeviceModel() : "";
        Log.i("CrashReport", "Crash reporting stand-in started for " + appId + model);
    }

    /** Settings handed to initCrashReport. */
    public static class UserStrategy {
        private String deviceModel;

        public UserStrategy(Context context) {
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }
    }
}
