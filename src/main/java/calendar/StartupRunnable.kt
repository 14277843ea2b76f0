/*
 * Refreshes the app's alarms using the application context when run.
 */
package calendar

import app.util.AppUtils

class StartupRunnable : Runnable {
        override fun run() {
            AlarmHelper.refreshAlarms(AppUtils.context)
        }
    }
