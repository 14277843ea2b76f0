package me.sysavan.calendar;

import android.app.Application;
import android.provider.CalendarContract;
import host.calendar.CalendarProviderStandIn;
import org.robolectric.Robolectric;

/** What the Android host would give the app and Robolectric lacks, set up for the start and the tests. */
public final class StartHost {
    private StartHost() {
    }

    /** Registers the system calendar provider's stand-in (stubs/host/calendar) as the system would. */
    public static void register(Application app) {
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
    }
}
