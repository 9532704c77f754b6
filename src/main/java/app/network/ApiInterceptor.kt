/*
 * Times and reports network calls whose request carries an "api" header, and removes that header
 * before the request is sent. Untagged requests pass straight through. For tagged calls it
 * proceeds, treats 101 or 2xx as success, and calls reportApiCall with the api name, the start
 * time, a status, the request fields from bodyToJson, and either parsed response fields or an
 * error string. Exceptions are reported as timeout or failure and rethrown, except cancellations.
 * The companion helpers read bodies with peekBody, so the response handed back stays readable.
 */
package app.network

import analytics.excludedKeys
import com.google.gson.JsonObject
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject
import tracking.reportApiCall
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException

class ApiInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val api = originRequest.header("api")
        // The stripped request is used both for proceed and for bodyToJson, so the "api" header
        // never reaches the server.
        val request = if (api == null) originRequest else originRequest.newBuilder()
            .removeHeader("api")
            .build()
        // api为null时，直接请求接口，不做统计
        if (api == null) {
            return chain.proceed(request)
        }

        // Taken before the call is made and passed as endTime.
        val time = System.currentTimeMillis()
        val url = request.url.toString()
        var response: Response? = null
        var requestBody: JsonObject? = null
        try {
            response = chain.proceed(request)
            val code = response.code
            // A 204 counts as success, while a 304 or 500 takes the failure branch.
            if (code == 101 || 200 <= code && code < 300) {
                requestBody = bodyToJson(request)
                val responseBody = parseApiResponse(api, response)
                reportApiCall(
                    api = api,
                    endTime = time,
                    state = SucceedStatus.INSTANCE,
                    requestBody = requestBody,
                    responseBody = responseBody,
                )
            } else {
                // The message joins the code, URL and body with underscores, so a 500 with body
                // err gives "500_<url>_err".
                val body = response.body?.let { response.peekBody(Long.MAX_VALUE).string() }
                val msg = "${code}_${url}_${body ?: ""}"
                requestBody = bodyToJson(request)
                reportApiCall(
                    api = api,
                    endTime = time,
                    state = FailedStatus.INSTANCE,
                    error = msg,
                    requestBody = requestBody,
                )
            }
            return response
        } catch (e: Exception) {
            // SocketTimeoutException is a subclass of InterruptedIOException, so its branch must
            // come first or timeouts would be skipped without a report.
            when {
                // 正常的失败处理
                e is SocketTimeoutException -> {
                    // response is null when proceed itself threw, so the message then reads
                    // "null_<url>_".
                    val code = response?.code
                    val body = response?.body?.string()
                    val msg = "${code}_${url}_${body ?: ""}"
                    requestBody = bodyToJson(request)
                    reportApiCall(
                        api = api,
                        endTime = time,
                        state = TimeoutStatus.INSTANCE,
                        error = msg,
                        requestBody = requestBody,
                    )
                }

                // 主动取消的接口是特殊接口，无需统计，跳过
                e is IOException && e.message == "Canceled" -> {}
                // 主动取消的接口是特殊接口，无需统计，跳过
                e is InterruptedIOException -> {}

                else -> {
                    val code = response?.code
                    val body = response?.body?.string()
                    // This branch also catches a JSONException from parseApiResponse on a 2xx
                    // response, so that call is reported as failed and the exception still
                    // propagates. With no body, the exception text takes the body's place.
                    val msg = "${code}_${url}_${body ?: e}"
                    requestBody = bodyToJson(request)
                    reportApiCall(
                        api = api,
                        endTime = time,
                        state = FailedStatus.INSTANCE,
                        error = msg,
                        requestBody = requestBody,
                    )
                }
            }
            // Every branch ends here, so reporting never swallows the original exception.
            throw e
        }
    }

    companion object {

        // 解析res
        fun parseApiResponse(api: String, response: Response): Map<String, String>? {
            // "prepare" and "get_progress" return their own maps; "upload" and "merge" fall
            // through to the generic errorCode check below; any other name returns null.
            when (api) {
                "prepare" -> {
                    val body = response.peekBody(Long.MAX_VALUE).string()
                    // optString yields "" for a missing key. For example,
                    // {"errorCode":"0","result":"abc"} gives {requestId=abc}, while a missing
                    // errorCode adds errorCode="".
                    val errorCode = JSONObject(body).optString("errorCode")
                    val requestId = JSONObject(body).optString("result")
                    // result是一个字符串
                    val map = mutableMapOf<String, String>("requestId" to requestId)
                    if (errorCode != "0") {
                        map["errorCode"] = errorCode
                    }
                    return map
                }

                "upload" -> {}
                "merge" -> {}
                "get_progress" -> {
                    val body = response.peekBody(Long.MAX_VALUE).string()
                    // For {"result":[{"status":"2"}]} this gives status=2. "-1" is used only when
                    // result is missing, empty, or its first element is not an object.
                    val errorCode = JSONObject(body).optJSONArray("result")
                        ?.optJSONObject(0)
                        ?.optString("status")
                        ?: "-1"
                    val map = mapOf("status" to errorCode)
                    return map
                }

                else -> return null
            }

            // Only "upload" and "merge" reach this point.
            val body = response.peekBody(Long.MAX_VALUE).string()
            val errorCode = JSONObject(body).optString("errorCode")
            if (errorCode != "0") {
                val errorMsg = JSONObject(body).optString("msg")
                return mapOf("errorCode" to errorCode, "errorMsg" to errorMsg)
            }
            return null
        }

        // 当body是用Builder.build()创建时，用于提取请求参数
        fun bodyToJson(request: Request): JsonObject {
            // Bodies that are neither form nor multipart, such as JSON, produce an empty object.
            val bodyJson = JsonObject()
            val body = request.body
            if (body is FormBody) {
                for (i in 0 until body.size) {
                    val key = body.name(i)
                    val value = body.value(i)
                    if (excludedKeys.contains(key)) {
                        continue
                    }
                    bodyJson.addProperty(key, value)
                }
            } else if (body is MultipartBody) {
                val parts = body.parts
                for (part in parts) {
                    val headers = part.headers
                    val contentDisposition = headers?.get("Content-Disposition")
                    // Takes the text between the first pair of double quotes, so form-data;
                    // name="lang" gives lang; it is null when the header is absent.
                    val key = contentDisposition?.split("\"")?.getOrNull(1)
                    // This keeps the uploaded audio bytes out of the report.
                    if (key == "file") {
                        // requestBody中不需要添加file
                        continue
                    }
                    val buffer = Buffer()
                    part.body.writeTo(buffer)
                    bodyJson.addProperty(key, buffer.readUtf8())
                }
            }
            return bodyJson
        }
    }
}
