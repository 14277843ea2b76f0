package app.network

import app.util.Platform
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

class AsyncCall(
    val call: RealCall,
    val responseCallback: Callback
) : Runnable {
    @Volatile
    var callsPerHost = AtomicInteger(0)

    override fun run() {
        val name = "OkHttp ${call.originalRequest.url.redact()}"
        val currentThread = Thread.currentThread()
        val oldName = currentThread.name
        currentThread.name = name
        try {
            call.timeout.enter()
            var signalledCallback = false
            try {
                val response = call.getResponseWithInterceptorChain()

                // Set before onResponse, so an IOException thrown by the callback itself is only
                // logged and never produces a second onFailure.
                signalledCallback = true
                responseCallback.onResponse(call, response)
            } catch (e: IOException) {
                if (signalledCallback) {
                    Platform.log("Callback failure for ${call.toLoggableString()}", 4, e)
                } else {
                    responseCallback.onFailure(call, e)
                }
            } catch (t: Throwable) {
                // Other throwables cancel the call, report onFailure only if onResponse was not
                // reached, and are then rethrown.
                call.cancel()
                if (!signalledCallback) {
                    val canceledException = IOException("canceled due to $t")
                    canceledException.addSuppressed(t)
                    responseCallback.onFailure(call, canceledException)
                }
                throw t
            } finally {
                // Runs on every path, so the dispatcher always gets this call back.
                call.client.dispatcher.finished(this)
            }
        } finally {
            currentThread.name = oldName
        }
    }
}
