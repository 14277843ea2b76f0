// Stand-in for the payment SDK's device tracker (the SDK's internals are not served): the token
// and client key that its requests carry, kept in the app's preferences.
package tracking

import android.content.Context
import app.recurrence.ErrorLogger
import java.util.UUID

class EventTracker private constructor(context: Context) {
    val token: String = ErrorLogger.getString(context, "pay_token", "", null) ?: ""
    val clientKey: String = ErrorLogger.getString(context, "pay_client_key", null, null)
        ?: UUID.randomUUID().toString().also { ErrorLogger.putString(context, "pay_client_key", it, null) }

    companion object {
        @JvmStatic
        lateinit var appContext: Context

        @JvmStatic
        fun create(context: Context): EventTracker {
            appContext = context.applicationContext ?: context
            return EventTracker(appContext)
        }
    }
}
