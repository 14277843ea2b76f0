package calendar

import android.database.ContentObserver
import android.os.Handler
import android.os.Looper

/**
 * Watches the system calendar's alerts (AlarmHelper.registerCalendarObserver) and recomputes the
 * alarms when they change.
 */
class CalendarAlertObserver : ContentObserver(Handler(Looper.getMainLooper())) {
    override fun onChange(selfChange: Boolean) {
        AlarmHelper.refreshAsync()
    }
}
