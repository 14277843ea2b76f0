package calendar

import app.util.AppUtils

/**
 * One run of AlarmHelper.refreshAlarms on AlarmHelper's single-thread executor.
 */
class AlarmRefreshTask : Runnable {
    override fun run() {
        AlarmHelper.refreshAlarms(AppUtils.context)
    }
}
