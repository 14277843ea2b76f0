// Stand-in for the payment SDK's gateway client. Payment services are not rebuilt: no payment
// gateway is reached, so every request goes unanswered (null) and its caller treats the payment as
// not made.
package network

import android.content.Context
import app.util2.HttpRequest
import result.PrefsHolder

object HttpClient {
    @JvmStatic
    fun send(context: Context?, request: HttpRequest): PrefsHolder? = null
}
