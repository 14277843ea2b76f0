package me.sysavan.calendar.ui.tools.duty

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object DateUtils {

    /**
     * Shows a date picker seeded with today and returns the picked day as UTC midnight
     * milliseconds, the form the duty dates are stored in, or null when it is cancelled.
     */
    suspend fun getDate(context: Context): Long? = suspendCoroutine { continuation ->
        val today = Calendar.getInstance()
        var resumed = false
        val dialog = DatePickerDialog(
            context,
            { _, year, month, dayOfMonth ->
                val picked = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                picked.clear()
                picked.set(year, month, dayOfMonth)
                resumed = true
                continuation.resume(picked.timeInMillis)
            },
            today.get(Calendar.YEAR),
            today.get(Calendar.MONTH),
            today.get(Calendar.DAY_OF_MONTH)
        )
        dialog.setOnDismissListener {
            if (!resumed) {
                resumed = true
                continuation.resume(null)
            }
        }
        dialog.show()
    }
}
