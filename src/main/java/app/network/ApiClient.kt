/*
 * Builds the app's Retrofit services on one shared OkHttpClient. The client has a 5-second connect
 * timeout, 5-minute read and write timeouts, and three interceptors that run in the order they are
 * added: ApiInterceptor reports calls tagged with an "api" header, CommonParamsInterceptor adds
 * the shared form fields to POST requests, and the lambda redirects hosts. Three services are
 * created, each with its own base URL; envApiService switches host on the stored test flag.
 * testMode is read once, when the object first initializes, so changing the stored flag has no
 * effect until the process restarts.
 */
package app.network

import com.tencent.mmkv.MMKV
import app.home.BaseApplication
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import app.billing.PriceCache
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiClient {

    /**
     * Read from the default MMKV instance during object initialization, and false when the key was
     * never stored.
     */
    val testMode: Boolean =
        MMKV.defaultMMKV().getBoolean("KEY_ENABLE_TEST", false)
    val isTestEnvironment get() = testMode

    /**
     * Java callers see this getter as apiServiceOf; it returns the same instance as apiService.
     */
    @JvmName("apiServiceOf")
    fun getApiService() = apiService

    val apiService: PriceCache

    val envApiService: TranscribeApi

    val openApiService: AudioApi

    init {
        val builder = OkHttpClient.Builder()
        val timeUnit = TimeUnit.MILLISECONDS
        builder.connectTimeout(1000L * 5, timeUnit)
        builder.readTimeout(1000L * 60 * 5, timeUnit)
        builder.writeTimeout(1000L * 60 * 5, timeUnit)
        // Because ApiInterceptor is added first, it sees the request before common parameters are
        // added and before the host is rewritten. Its reported URL and body are therefore the
        // caller's originals.
        builder.addInterceptor(ApiInterceptor())
        builder.addInterceptor(CommonParamsInterceptor())
        // The setting app.apiUrl (when set) takes every call, the time server too, to that scheme, host and port.
        builder.addInterceptor { c -> c.proceed(c.request().let { r -> BaseApplication.getInstance().setting("app.apiUrl").toHttpUrlOrNull()?.let { u -> r.newBuilder().url(r.url.newBuilder().scheme(u.scheme).host(u.host).port(u.port).build()).build() } ?: r }) }

        val okHttpClient = builder.build()

        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.client(okHttpClient)
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
        // The builder is reused below: each baseUrl call replaces the previous one, and each
        // build() gives a new Retrofit with the same client and Gson converter.
        retrofitBuilder.baseUrl("https://web.audionotes.example")
        var retrofit = retrofitBuilder.build()
        apiService = retrofit.create(PriceCache::class.java)

        // Only this service depends on testMode; the other two always use their fixed hosts.
        retrofitBuilder.baseUrl(if(testMode) "https://web-inner.audionotes.example/" else "https://web.audionotes.example")
        retrofit = retrofitBuilder.build()
        envApiService = retrofit.create(TranscribeApi::class.java)

        retrofitBuilder.baseUrl("https://openapi-sg.youdao.com")
        retrofit = retrofitBuilder.build()
        openApiService = retrofit.create(AudioApi::class.java)
    }
}
