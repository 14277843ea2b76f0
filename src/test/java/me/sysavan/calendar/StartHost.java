package me.sysavan.calendar;

import android.app.Application;
import android.provider.CalendarContract;
import host.calendar.CalendarProviderStandIn;
import org.robolectric.Robolectric;

/** What the Android host would give the app and Robolectric lacks, set up for the start and the tests. */
public final class StartHost {
    private StartHost() {
    }

    /**
     * Registers the system calendar provider's stand-in (stubs/host/calendar) as the system would,
     * and has activities launched from now on get their own display-bound context, as the system
     * gives them (Robolectric otherwise hands them the application's, which has no display).
     */
    public static void register(Application app) {
        System.setProperty("robolectric.createActivityContexts", "true");
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
    }
}
