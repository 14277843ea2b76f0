package app

import calendar.BackgroundTask

/**
 * Background work run from the main screen once the privacy policy is agreed ([startupTask]) and
 * from the date receiver when the day changes ([dateChangedTask]).
 */
object AlmanacCompanion {
    val startupTask: () -> Unit = {
        BackgroundTask.PRO_SYNC.invoke()
        BackgroundTask.UPGRADE_CHECK.invoke()
    }

    val dateChangedTask: () -> Unit = {
        BackgroundTask.UPGRADE_CHECK.invoke()
    }
}
