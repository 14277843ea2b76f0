package app.network

import me.sysavan.calendar.network.api.CommonApi
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the app's Retrofit [CommonApi] and the OkHttp client under it. The hosts that the code
 * names (the app's backend, the update, quote and place-search services) are sent to the server
 * that the setting `calendar.backend` (a system property, an http URL) points at, by default this
 * machine's port 8089.
 */
object ApiClient {

    const val BASE_URL = "https://service.example/"

    private val BACKEND_HOSTS = setOf(
        "service.example", "updates.example", "app.example",
        "apiv3.shanbay.com", "restapi.amap.com"
    )

    @JvmStatic
    fun backendUrl(): HttpUrl = (System.getProperty("calendar.backend") ?: "http://127.0.0.1:8089/").toHttpUrl()

    /** Rewrites a request for one of the backend hosts to the configured server. */
    @JvmField
    val backendInterceptor = Interceptor { chain ->
        val request = chain.request()
        if (request.url.host in BACKEND_HOSTS) {
            val backend = backendUrl()
            val url = request.url.newBuilder().scheme(backend.scheme).host(backend.host).port(backend.port).build()
            chain.proceed(request.newBuilder().url(url).build())
        } else {
            chain.proceed(request)
        }
    }

    @JvmStatic
    val okHttpClient: OkHttpClient by lazy { OkHttpClient.Builder().addInterceptor(backendInterceptor).build() }

    @JvmStatic
    val serviceLazy: Lazy<CommonApi> = lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CommonApi::class.java)
    }

    @JvmStatic
    val api: CommonApi get() = serviceLazy.value

    @JvmStatic
    fun api(): CommonApi = serviceLazy.value

    @JvmStatic
    fun service(): CommonApi = serviceLazy.value

    @JvmStatic
    fun getService(): CommonApi = serviceLazy.value

    @JvmStatic
    fun commonApi(): CommonApi = serviceLazy.value
}
