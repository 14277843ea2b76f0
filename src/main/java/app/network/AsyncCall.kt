/*
 * Runs one OkHttp call on the current thread and passes its outcome to a Callback at most once.
 * While running, the thread is renamed after the redacted request URL, and the old name is
 * restored in finally on every path. Failures thrown by the callback itself are kept apart from
 * failures of the call.
 */
package app.network

import okhttp3.Call
import okhttp3.Callback
import okhttp3.internal.platform.Platform
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

class AsyncCall(
    val call: Call,
    val responseCallback: Callback
) : Runnable {
    @Volatile
    var callsPerHost = AtomicInteger(0)

    override fun run() {
        val name = "OkHttp ${call.request().url.redact()}"
        val currentThread = Thread.currentThread()
        val oldName = currentThread.name
        currentThread.name = name
        try {
            var signalledCallback = false
            try {
                // execute() enters the call's timeout, runs the interceptor chain and, on every path,
                // hands the call back to the client's dispatcher.
                val response = call.execute()

                // This is set before onResponse, so an exception from the callback's own code is
                // not reported again through onFailure.
                signalledCallback = true
                responseCallback.onResponse(call, response)
            } catch (e: IOException) {
                if (signalledCallback) {
                    // The callback already got a response, so its IOException is only logged at
                    // INFO level, marked when the call was canceled.
                    Platform.get().log("Callback failure for ${if (call.isCanceled()) "canceled " else ""}call to ${call.request().url.redact()}", Platform.INFO, e)
                } else {
                    responseCallback.onFailure(call, e)
                }
            } catch (t: Throwable) {
                // Any other throwable cancels the call and is rethrown. If no callback has run
                // yet, onFailure first gets an IOException that carries the throwable as
                // suppressed.
                call.cancel()
                if (!signalledCallback) {
                    val canceledException = IOException("canceled due to $t")
                    canceledException.addSuppressed(t)
                    responseCallback.onFailure(call, canceledException)
                }
                throw t
            }
        } finally {
            currentThread.name = oldName
        }
    }
}
