/*
 * Creates a WebDavSyncFragment with an empty argument Bundle already attached, so the fragment's
 * getArguments returns a Bundle.
 */
package app.ui.sync;

import android.os.Bundle;

import me.sysavan.calendar.ui.sync.WebDavSyncFragment;

public final class WebDavFragmentFactory {
    public static WebDavSyncFragment newFragment() {
        Bundle args = new Bundle();
        WebDavSyncFragment fragment = new WebDavSyncFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
