package app.task

import android.content.Context
import app.device.CalendarHelper
import app.device.isValidAndSave

/**
 * Sends the stored statistic records off the calling thread (saveAndNotify starts it with mode 2):
 * each record goes through isValidAndSave, which removes it once the request is answered.
 */
class PendingRunnable(private val key: String?, private val context: Context, private val mode: Int) : Runnable {
    override fun run() {
        @Suppress("UNCHECKED_CAST")
        val records = CalendarHelper.loadRecords(context).value as? Map<String, String> ?: return
        for (value in records.values.toList()) {
            isValidAndSave(context, value)
        }
    }
}
