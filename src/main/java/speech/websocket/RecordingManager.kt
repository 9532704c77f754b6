/*
 * Holds the app-wide WebSocket connections for streaming speech recognition and for translation,
 * and exposes their state through LiveData. startAsr signs a request with a random salt, the
 * server-synced time in seconds and the configured credentials, then opens the recognition socket.
 * connectTranslate opens the translation socket, whose listener authenticates once the server
 * announces the connection. Several properties are aliases over the same backing fields, so
 * observers using either name see the same LiveData object.
 */
package speech.websocket

import app.home.ServerTimeSync
import app.network.ApiClient
import app.home.BaseApplication
import androidx.lifecycle.MutableLiveData
import okio.ByteString.Companion.encodeUtf8
import audio.core.RecordConfig as RecordingConfig
import audio.store.RecordSegment
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import java.util.UUID
import java.util.concurrent.TimeUnit

object RecordingManager {
    var language: String = "en"

    /**
     * Replaced on each connectTranslate call; stopSession closes it through the session alias.
     */
    var translateSocket: WebSocket? = null
    private var asrSocket: WebSocket? = null
    private val config = RecordingConfig()
    private val asrStateMutable = MutableLiveData<List<RecordSegment>?>()
    /**
     * Same object as asrStateMutable, not a read-only wrapper.
     */
    val asrStateReadOnly = asrStateMutable
    private val translateStateMutable = MutableLiveData<RecordingState>()
    val translateStateReadOnly = translateStateMutable
    /**
     * Carries the paragraph index whose translation TransWebSocketListener has just filled in.
     */
    val resultEvents = MutableLiveData<Int>()

    /** The speech socket's connection state. */
    val state = MutableLiveData<RecordingState>()
    val currentSentence get() = state
    val translateState get() = resultEvents
    val paragraphs get() = asrStateMutable
    val recognitionResult get() = asrStateMutable
    val langType get() = language
    var currentSocket: WebSocket?
        get() = asrSocket
        set(value) { asrSocket = value }
    val socket get() = asrSocket
    val session get() = translateSocket

    fun onConnected() = startAsr()
    fun startSession() = connectTranslate()
    fun stopSession() = session?.close(1000, "close")

    fun startAsr() {
        val lan = language
        val salt = UUID.randomUUID().toString()
        // Uses server-synced time in whole seconds, so the signature's timestamp follows the
        // server clock rather than the device clock.
        val curtime = (ServerTimeSync.serverTimeMillis() / 1000).toString()
        val appKey = AsrCredentials.appKey
        // Sign is the hex SHA-256 of appKey, salt, curtime and appSecret concatenated in that
        // order, so a fresh salt gives a new signature on every call.
        val sign = (appKey + salt + curtime + AsrCredentials.appSecret).encodeUtf8().sha256().hex()
        // The app.asrUrl setting can override the base URL; the query fixes 16 kHz WAV audio on
        // one channel.
        val url = BaseApplication.getInstance().setting("app.asrUrl", "wss://openapi-sg.youdao.com/stream_asropenapi") + "?appKey=$appKey&salt=$salt&curtime=$curtime" +
            "&sign=$sign&signType=v4&langType=$lan&version=v1&channel=1&format=wav&rate=16000"
        val session = SocketSession()

        val builder = OkHttpClient.Builder()
        // Failed connections are not retried automatically, and each call builds a new client.
        builder.retryOnConnectionFailure(false)
        builder.connectTimeout(30L, TimeUnit.SECONDS)
        builder.readTimeout(30L, TimeUnit.SECONDS)
        val client: OkHttpClient = builder.build()
        val requestBuilder = Request.Builder()
        requestBuilder.url(url)
        val request = requestBuilder.build()
        val startTime = System.currentTimeMillis()
        // The listener gets its own new SocketSession, plus the start time and URL.
        asrSocket = client.newWebSocket(request, AsrWebSocketListener(session, startTime, url))
        // Posts NORMAL to the state exposed as translateStateReadOnly as soon as the connect
        // request is queued, before the socket has opened.
        translateStateMutable.postValue(RecordingState.NORMAL)
    }

    fun connectTranslate() {
        val builder = OkHttpClient.Builder()
        // Only the translation socket sends keep-alive pings, every 10 s.
        builder.pingInterval(10L, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(false)
        builder.connectTimeout(30L, TimeUnit.SECONDS)
        builder.readTimeout(30L, TimeUnit.SECONDS)
        val client: OkHttpClient = builder.build()
        val startTime = System.currentTimeMillis()
        val requestBuilder = Request.Builder()
        requestBuilder.url(
            BaseApplication.getInstance().setting("app.translateUrl", if (ApiClient.isTestEnvironment) "wss://translate-test.example/ws/translate"
            else "wss://translate.example/ws/translate")
        )
        translateSocket = client.newWebSocket(requestBuilder.build(), TransWebSocketListener(startTime))
    }
}
