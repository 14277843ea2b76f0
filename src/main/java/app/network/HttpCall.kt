package app.network

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * One call of [request] on [client]; the backend hosts go where [ApiClient] points them.
 */
class HttpCall(private val client: OkHttpClient, private val request: Request) {
    fun execute(): Response =
        client.newBuilder().addInterceptor(ApiClient.backendInterceptor).build().newCall(request).execute()
}
