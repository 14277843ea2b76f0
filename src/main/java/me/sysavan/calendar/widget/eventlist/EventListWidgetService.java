/*
 * Serves remote collection views: every factory request, whatever its intent, gets a new
 * EventListViewsFactory bound to this service.
 */
package me.sysavan.calendar.widget.eventlist;

import android.content.Intent;
import android.widget.RemoteViewsService;

import calendar.widget.EventListViewsFactory;

public final class EventListWidgetService extends RemoteViewsService {

    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new EventListViewsFactory(this);
    }
}
