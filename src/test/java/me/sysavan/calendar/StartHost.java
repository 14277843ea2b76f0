package me.sysavan.calendar;

import android.app.Application;

/** What the Android host would give the app and Robolectric lacks, set up for the start and the tests. */
public final class StartHost {
    private StartHost() {
    }

    public static void register(Application app) {
    }
}
