// Stand-in for the app's servers (not here): the speech-recognition and translation websockets,
// the file-transcription open API, the web API (summary, expert orders, time, ASR log, e-mail
// event, purchase upload) and the event-log upload. One loopback server (okhttp mockwebserver)
// that answers from what it received; start() points the app's settings at it.
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.youdao.logstats.manager.LogTracker
import com.youdao.logstats.manager.StatsManager
import model.ServerConfig
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import java.net.InetAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

object StandInServer {
    /** A request as received: its path and fields (query, form, multipart, JSON, or a socket's text frame). */
    data class Call(val path: String, val fields: Map<String, String>)

    /** Every request in order; "/log" holds each log upload decoded (method, batchLog, count, sdk_*). */
    val received = CopyOnWriteArrayList<Call>()
    /** Audio received: the merged file per task id, the PCM of each speech socket per request id. */
    val audio = ConcurrentHashMap<String, ByteArray>()
    /** Paths (prefixes) answered with HTTP 500, for error paths. */
    val failing: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private var server: MockWebServer? = null
    private val ids = AtomicInteger()
    private val tasks = ConcurrentHashMap<String, Task>()
    private val summaries = ConcurrentHashMap<String, String>()
    private val gson = Gson()

    private class Task(val name: String, val slices: Int, val size: Long) {
        val parts = TreeMap<Int, ByteArray>()
        var bytes: ByteArray? = null
        var polls = 0
    }

    /** Starts the server (once) and sets app.apiUrl, app.asrUrl, app.translateUrl, app.logServerUrl to it; returns its base URL. */
    @Synchronized
    fun start(): String {
        val s = server ?: MockWebServer().also {
            it.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse = runCatching { answer(request) }
                    .getOrElse { e -> MockResponse().setResponseCode(500).setBody("$e") }
            }
            it.start(InetAddress.getByName("127.0.0.1"), 0)
            server = it
        }
        val base = "http://127.0.0.1:${s.port}"
        System.setProperty("app.apiUrl", base)
        System.setProperty("app.asrUrl", "ws://127.0.0.1:${s.port}/stream_asropenapi")
        System.setProperty("app.translateUrl", "ws://127.0.0.1:${s.port}/ws/translate")
        System.setProperty("app.logServerUrl", "$base/log")
        // The logger reads its setting once at start-up: point an already started one here too.
        (LogTracker.config?.config?.servers?.get("com.youdao.logstats.default_server") as? ServerConfig)
            ?.params?.put("server_url", "$base/log")
        StatsManager.instanceKey = "$base/log"
        return base
    }

    @Synchronized
    fun stop() {
        server?.shutdown()
        server = null
        listOf("app.apiUrl", "app.asrUrl", "app.translateUrl", "app.logServerUrl").forEach { System.clearProperty(it) }
    }

    private fun answer(r: RecordedRequest): MockResponse {
        val path = r.requestUrl!!.encodedPath
        val f = if (path == "/log") logFields(fieldsOf(r)) else fieldsOf(r)
        received += Call(path, f)
        if (failing.any { path.startsWith(it) }) return MockResponse().setResponseCode(500)
        return when {
            path == "/stream_asropenapi" -> MockResponse().withWebSocketUpgrade(Asr(f))
            path == "/ws/translate" -> MockResponse().withWebSocketUpgrade(Translate())
            path == "/log" -> MockResponse().setResponseCode(
                if (runCatching { JsonParser.parseString(f["batchLog"]).asJsonArray.size() }.getOrNull() == f["count"]?.toIntOrNull()) 200 else 400)
            path.startsWith("/api/audio/") -> openApi(path.substringAfterLast('/'), f)
            else -> webApi(path, f)
        }
    }

    private fun ok(vararg p: Pair<String, Any?>) =
        MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(mapOf(*p)))

    private fun setting(name: String) = System.getProperty(name) ?: ""

    private fun sign(s: String) = s.encodeUtf8().sha256().hex()

    private fun flat(o: JsonObject) = o.entrySet().associate { (k, v) -> k to if (v.isJsonPrimitive) v.asString else v.toString() }

    private fun dec(s: String) = URLDecoder.decode(s, "UTF-8")

    private fun fieldsOf(r: RecordedRequest): Map<String, String> {
        val url = r.requestUrl!!
        val f = url.queryParameterNames.associateWith { url.queryParameter(it) ?: "" }.toMutableMap()
        val type = r.getHeader("Content-Type")?.toMediaTypeOrNull()
        when (type?.subtype) {
            "x-www-form-urlencoded" -> r.body.readUtf8().split('&').filter { it.isNotEmpty() }
                .forEach { val kv = it.split('=', limit = 2); f[dec(kv[0])] = dec(kv.getOrElse(1) { "" }) }
            "form-data" -> MultipartReader(r.body, type.parameter("boundary")!!).use { m ->
                while (true) {
                    val part = m.nextPart() ?: break
                    val cd = part.headers["Content-Disposition"].orEmpty()
                    // File parts are kept byte for byte (ISO-8859-1 maps each byte to one char).
                    f[cd.substringAfter("name=\"").substringBefore('"')] =
                        part.body.readString(if ("filename=" in cd) Charsets.ISO_8859_1 else Charsets.UTF_8)
                }
            }
            "json" -> f += flat(JsonParser.parseString(r.body.readUtf8()).asJsonObject)
        }
        return f
    }

    /** An encrypted upload (EncryptedLogRequest: s, encode, sfv) opened into the batch fields. */
    private fun logFields(f: Map<String, String>): Map<String, String> {
        val s = f["s"] ?: return f
        val raw = Base64.getMimeDecoder().decode(s)
        val plain = if (f["encode"] == "1") raw else Cipher.getInstance("DES").apply {
            init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec("YOUR_DES_KEY".toByteArray())))
        }.doFinal(raw)
        val o = JsonParser.parseString(String(plain)).asJsonObject
        return flat(o) + ("count" to "${o["batchLog"].asJsonArray.size()}")
    }

    /** Seconds of audio: a WAV by its header, other formats taken as 128 kbit/s. */
    private fun seconds(b: ByteArray): Double {
        fun le(i: Int) = (0..3).sumOf { (b[i + it].toInt() and 255) shl (8 * it) }
        if (b.size > 44 && String(b, 0, 4) == "RIFF" && String(b, 8, 4) == "WAVE") {
            var i = 12
            while (i + 8 <= b.size) {
                if (String(b, i, 4) == "data") return minOf(le(i + 4).toLong() and 0xffffffffL, (b.size - i - 8).toLong()) / le(28).toDouble()
                i += 8 + le(i + 4)
            }
        }
        return b.size / 16000.0
    }

    private fun sentence(n: Int, ms: Long) = "Sentence $n: %.1f seconds of audio".format(Locale.US, ms / 1000.0)

    private fun openApi(name: String, f: Map<String, String>): MockResponse {
        if (f["sign"] != sign("${f["appKey"]}${f["salt"]}${f["curtime"]}${setting("app.appSecret")}"))
            return ok("errorCode" to "202", "msg" to "signature check failed")
        if (name == "prepare") {
            val id = "task-${ids.incrementAndGet()}"
            tasks[id] = Task(f["name"].orEmpty(), f["sliceNum"]!!.toInt(), f["fileSize"]!!.toLong())
            return ok("errorCode" to "0", "result" to id)
        }
        val id = f["q"].orEmpty()
        val t = tasks[id] ?: return ok("errorCode" to "303", "msg" to "no task $id")
        return when (name) {
            "upload" -> {
                synchronized(t) { t.parts[f["sliceId"]!!.toInt()] = f["file"]!!.toByteArray(Charsets.ISO_8859_1) }
                ok("errorCode" to "0")
            }
            "merge" -> {
                val b = synchronized(t) { t.parts.values.fold(ByteArray(0)) { a, p -> a + p } }
                if (t.parts.size != t.slices || b.size.toLong() != t.size) ok("errorCode" to "304", "msg" to "slices missing")
                else { t.bytes = b; audio[id] = b; ok("errorCode" to "0", "result" to id) }
            }
            // Transcribing takes one poll per started minute of audio: status 1 running, 9 done.
            "get_progress" -> ok("errorCode" to "0", "result" to listOf(mapOf("taskId" to id,
                "status" to if (t.bytes != null && ++t.polls * 60 >= seconds(t.bytes!!)) 9 else 1)))
            "get_result" -> {
                val b = t.bytes ?: return ok("errorCode" to "305", "msg" to "not merged")
                val ms = (seconds(b) * 1000).toLong()
                ok("errorCode" to "0", "result" to (0 until maxOf(1, ((ms + 9999) / 10000).toInt())).map { i ->
                    val bg = i * 10000L
                    val ed = minOf(ms, bg + 10000)
                    mapOf("sentence" to "${sentence(i + 1, ed - bg)} (${t.name})", "word_timestamps" to listOf(bg),
                        "word_timestamps_eds" to listOf(ed), "status" to 9, "taskId" to id, "vad_id" to i, "partial" to false)
                })
            }
            else -> MockResponse().setResponseCode(404)
        }
    }

    /** Expert transcription: 1 $ a started minute, at least 5 $; delivery 24 h a started hour of audio. */
    private fun price(seconds: Long): Map<String, Any> {
        val minutes = maxOf(1, (seconds + 59) / 60)
        return mapOf("totalPrice" to maxOf(5.0, minutes * 1.0), "unitPrice" to 1.0, "minimumPrice" to 5.0,
            "processDuration" to 24 * (1 + (minutes - 1) / 60), "timestamp" to System.currentTimeMillis())
    }

    /** A summary of the sent transcript (TransPayload JSON): one key point a sentence. */
    private fun summary(text: String, language: String): String? {
        val rows = runCatching { JsonParser.parseString(text).asJsonObject.getAsJsonArray("result").map { it.asJsonObject } }
            .getOrNull().orEmpty().filter { it["sentence"]?.takeIf { s -> s.isJsonPrimitive }?.asString?.isNotBlank() == true }
        if (rows.isEmpty()) return null
        fun words(o: JsonObject) = o["sentence"].asString.trim().split(Regex("\\s+")).size
        fun time(o: JsonObject, k: String) = (o.getAsJsonArray(k)?.firstOrNull()?.asLong ?: 0) / 1000.0
        return gson.toJson(mapOf(
            "title" to "Summary ($language) of ${rows.size} sentences",
            "keyPoints" to rows.map { o ->
                mapOf("keyPoint" to o["sentence"].asString, "subKeyPoints" to listOf(mapOf(
                    "subKeyPoint" to "%.1f-%.1f s".format(Locale.US, time(o, "word_timestamps"), time(o, "word_timestamps_eds")),
                    "detailedAnalysis" to "${words(o)} words" + (o["translate"]?.takeIf { it.isJsonPrimitive }?.let { ": ${it.asString}" } ?: ""))))
            },
            "conclusion" to "${rows.size} sentences, ${rows.sumOf { words(it) }} words."))
    }

    private fun webApi(path: String, f: Map<String, String>): MockResponse = when {
        path == "/api/time/now" -> ok("code" to "0", "data" to mapOf("timestamp" to System.currentTimeMillis()))
        path == "/intertranscribe/api/summarize/process" -> {
            val id = "summary-${ids.incrementAndGet()}"
            summary(f["text"].orEmpty(), f["targetLanguage"].orEmpty())?.let { summaries[id] = it }
            ok("code" to "0", "data" to mapOf("processId" to id, "processStatus" to "GENERATING"))
        }
        path.startsWith("/intertranscribe/api/summarize/status/") -> {
            val id = path.substringAfterLast('/')
            val text = summaries[id]
            ok("code" to "0", "data" to mapOf("processId" to id, "processStatus" to if (text == null) "FAILURE" else "SUCCESS",
                "summarizeDestMap" to text?.let { mapOf("default" to mapOf("processId" to id, "summarizedText" to it,
                    "createdAt" to System.currentTimeMillis(), "destKey" to "default")) }))
        }
        path == "/interds/summarize" -> f["texts[]"].orEmpty().let { t ->
            ok("code" to "0", "data" to mapOf("summary" to "(${f["language"]}) ${t.trim().split(Regex("\\s+")).size} words: ${t.take(80)}"))
        }
        path == "/intertranscribe/api/human/price-estimate" -> ok("code" to "0", "data" to price(f["duration"]!!.toLong()))
        path == "/intertranscribe/api/human/create-order" -> {
            val p = price(f["duration"]!!.toLong())["totalPrice"]
            if (f["totalPrice"]?.toDoubleOrNull() != p || f["requestId"].isNullOrEmpty()) ok("code" to "400", "msg" to "expected price $p and a requestId")
            else ok("code" to "0", "data" to mapOf("orderId" to "order-${ids.incrementAndGet()}", "totalPrice" to p))
        }
        path == "/intertranscribe/api/subscription/upload" ->
            if (f["purchaseToken"].isNullOrEmpty()) MockResponse().setResponseCode(400) else ok("code" to "0")
        path == "/interasr/api/log" || path == "/intervip/api/user/email-event-info" -> ok("code" to "0")
        else -> MockResponse().setResponseCode(404)
    }

    /**
     * Speech recognition: checks the URL's signature and time, answers "started", then from the PCM
     * frames (a WAV header frame skipped) a partial sentence every 0.5 s and a final one every 2 s of
     * audio; {"end":"true"} gets the last final sentence and the close.
     */
    private class Asr(val q: Map<String, String>) : WebSocketListener() {
        val id = "asr-${ids.incrementAndGet()}"
        val pcm = Buffer()
        var n = 1
        var bg = 0L
        var half = 0L

        override fun onOpen(webSocket: WebSocket, response: Response) {
            val code = when {
                q["sign"] != sign("${q["appKey"]}${q["salt"]}${q["curtime"]}${setting("app.appSecret")}") -> "202"
                Math.abs(System.currentTimeMillis() / 1000 - (q["curtime"]?.toLongOrNull() ?: 0)) > 300 -> "206"
                else -> "0"
            }
            webSocket.send(gson.toJson(mapOf("action" to if (code == "0") "started" else "error", "errorCode" to code, "requestId" to id)))
            if (code != "0") webSocket.close(1000, "error $code")
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            if (bytes.size < 32 && bytes.utf8().replace(" ", "") == "{\"end\":\"true\"}") {
                if (pcm.size / 32 > bg) say(webSocket, true)
                audio[id] = pcm.snapshot().toByteArray()
                webSocket.close(1000, "end")
                return
            }
            pcm.write(if (bytes.rangeEquals(0, "RIFF".encodeUtf8(), 0, 4)) bytes.substring(44) else bytes)
            val ms = pcm.size / 32 // 16 kHz 16-bit mono: 32 bytes a millisecond
            if (ms - bg >= 2000) say(webSocket, true) else if (ms / 500 > half) say(webSocket, false)
            half = ms / 500
        }

        private fun say(webSocket: WebSocket, final: Boolean) {
            val ed = pcm.size / 32
            webSocket.send(gson.toJson(mapOf("action" to "recognition", "errorCode" to "0", "requestId" to id,
                "result" to listOf(mapOf("st" to mapOf("sentence" to sentence(n, ed - bg), "bg" to bg, "ed" to ed, "type" to if (final) 0 else 1))))))
            if (final) { n++; bg = ed }
        }
    }

    /** Translation: CONN_ESTABLISHED with a salt, AUTH checked against it, TRANSLATE answered "[from>to] text". */
    private class Translate : WebSocketListener() {
        val salt = "salt-${ids.incrementAndGet()}"
        var authed = false

        override fun onOpen(webSocket: WebSocket, response: Response) {
            webSocket.send(gson.toJson(mapOf("messageAction" to "CONN_ESTABLISHED", "data" to mapOf("salt" to salt))))
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val o = JsonParser.parseString(text).asJsonObject
            val d = flat(o.getAsJsonObject("data") ?: JsonObject())
            val action = o["action"]?.asString
            val seq = o["sequenceId"]?.asString
            received += Call("/ws/translate", d + ("action" to "$action") + ("sequenceId" to "$seq"))
            if (action == "AUTH") {
                authed = d["salt"] == salt && d["sign"] == sign("${d["timestamp"]}${d["keyId"]}$salt${setting("app.translateKey")}")
                webSocket.send(gson.toJson(mapOf("messageAction" to "AUTH", "sequenceId" to seq, "code" to if (authed) "0" else "401")))
                if (!authed) webSocket.close(1008, "auth failed")
            } else if (action == "TRANSLATE" && authed) {
                webSocket.send(gson.toJson(mapOf("messageAction" to "TRANSLATE", "sequenceId" to seq,
                    "data" to mapOf("translate" to mapOf("tran" to "[${d["from"]}>${d["to"]}] ${d["q"]}")))))
            }
        }
    }
}
