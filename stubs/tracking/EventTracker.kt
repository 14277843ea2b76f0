// Stand-in for the payment SDK's device tracker (the SDK's internals are not served): the token
// and client key that its requests carry, kept in the app's preferences.
package tracking

import android.content.Context
import java.util.UUID

class EventTracker private constructor(context: Context) {
    private val preferences = context.getSharedPreferences("pay_tracker", Context.MODE_PRIVATE)
    var token: String = preferences.getString("token", "") ?: ""
        private set
    var clientKey: String = preferences.getString("client_key", null)
        ?: UUID.randomUUID().toString().also { preferences.edit().putString("client_key", it).apply() }
        private set

    /** Keeps the token and client key a payment response hands back. */
    fun update(token: String, clientKey: String) {
        this.token = token
        this.clientKey = clientKey
        preferences.edit().putString("token", token).putString("client_key", clientKey).apply()
    }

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
