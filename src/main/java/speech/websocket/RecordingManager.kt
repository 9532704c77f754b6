package speech.websocket

import app.home.ServerTimeSync
import app.network.ApiClient
import androidx.lifecycle.P_2
import a9.l_2
import config.RecordingConfig
import O8.S_2
import O8.T_2
import O8.X_2
import P8.d_2
import Z8.g_2
import java.util.UUID
import java.util.concurrent.TimeUnit

object RecordingManager {
    var language: String = "en"

    private var translateSocket: g_2? = null
    private var asrSocket: g_2? = null
    private val config = RecordingConfig()
    private val asrStateMutable = P_2<RecordingState>()
    val asrStateReadOnly = asrStateMutable
    private val translateStateMutable = P_2<RecordingState>()
    val translateStateReadOnly = translateStateMutable
    val resultEvents = P_2<Int>()

    fun startAsr() {
        val lan = language
        val salt = UUID.randomUUID().toString()
        // curtime is in seconds from the server clock, e.g. 1700000000123 ms becomes 1700000000.
        val curtime = (ServerTimeSync.serverTimeMillis() / 1000).toString()
        val appKey = AsrCredentials.appKey
        // The hash input order must stay appKey, salt, curtime, appSecret. The same salt and
        // curtime go into the URL.
        val sign = l_2.f(appKey + salt + curtime + AsrCredentials.appSecret).e("SHA-256").h()
        // Audio sent on this socket must match the format=wav and rate=16000 declared here.
        val url = "wss://openapi-sg.youdao.com/stream_asropenapi?appKey=$appKey&salt=$salt&curtime=$curtime" +
            "&sign=$sign&signType=v4&langType=$lan&version=v1&channel=1&format=wav&rate=16000"
        // Each call gets a fresh session, so stop flags and send times never carry over.
        val session = SocketSession()

        val builder = S_2()
        builder.s = false
        builder.t = d_2.c("timeout", 30L, TimeUnit.SECONDS)
        builder.u = d_2.c("timeout", 30L, TimeUnit.SECONDS)
        val client = T_2(builder)
        val requestBuilder = X_2()
        requestBuilder.e(url)
        val request = requestBuilder.a()
        val startTime = System.currentTimeMillis()
        // startTime lets the listener report connection timing.
        asrSocket = client.a(request, AsrWebSocketListener(session, startTime, url))
        translateStateMutable.j(RecordingState.NORMAL)
    }

    fun connectTranslate() {
        val builder = S_2()
        // Unlike startAsr, this client also sets a 10 s interval value.
        builder.w = d_2.c("interval", 10L, TimeUnit.SECONDS)
        builder.s = false
        builder.t = d_2.c("timeout", 30L, TimeUnit.SECONDS)
        builder.u = d_2.c("timeout", 30L, TimeUnit.SECONDS)
        val client = T_2(builder)
        val startTime = System.currentTimeMillis()
        val requestBuilder = X_2()
        requestBuilder.e(
            if (ApiClient.isTestEnvironment) "wss://translate-test.example/ws/translate"
            else "wss://translate.example/ws/translate"
        )
        // Authentication happens later, when the listener receives CONN_ESTABLISHED with a salt.
        translateSocket = client.a(requestBuilder.a(), TransWebSocketListener(startTime))
    }
}
