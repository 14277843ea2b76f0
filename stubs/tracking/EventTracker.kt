// Stand-in for the payment SDK's device tracker (the SDK's internals are not served): the token
// and client key that its requests carry, kept in the app's preferences.
package tracking

import android.content.Context
import java.util.UUID

class EventTracker private constructor(context: Context) {
    private val preferences = context.getSharedPreferences("pay_tracker", Context.MODE_PRIVATE)
    val token: String = preferences.getString("token", "") ?: ""
    val clientKey: String = preferences.getString("client_key", null)
        ?: UUID.randomUUID().toString().also { preferences.edit().putString("client_key", it).apply() }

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
