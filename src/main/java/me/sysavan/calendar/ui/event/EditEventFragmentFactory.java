/*
 * Builds a new EditEventFragment for one date. It first reports a create_item_click analytics
 * event with item_type set to event, then stores the date as a long under the argument key "date".
 */
package me.sysavan.calendar.ui.event;

import android.os.Bundle;

import app.analytics.AnalyticsDispatcher;
import java.util.Collections;

public final class EditEventFragmentFactory {

    public static EditEventFragment newInstance(long date) {
        AnalyticsDispatcher.INSTANCE.reportEvent(
            "create_item_click",
            Collections.singletonMap("item_type", "event")
        );
        Bundle args = new Bundle();
        args.putLong("date", date);

        EditEventFragment fragment = new EditEventFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
