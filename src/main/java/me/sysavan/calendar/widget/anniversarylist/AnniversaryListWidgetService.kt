package me.sysavan.calendar.widget.anniversarylist

import android.content.Intent
import android.widget.RemoteViewsService
import app.calendar2.AnniversaryListFactory

class AnniversaryListWidgetService : RemoteViewsService() {

    /**
     * The widget's intent carries the group to list (null for all anniversaries).
     */
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return AnniversaryListFactory(intent.getStringExtra("group"), this)
    }
}
