/*
 * Adds shared form fields (keyfrom, product, model, imei) to POST requests whose body is a form,
 * is absent, or is multipart sent to a URL containing "interocrrelay". All other requests pass
 * through unchanged. A form body is rebuilt with the common fields first and the original fields
 * after them, and a missing body becomes a form holding only the common fields. A qualifying
 * multipart body keeps its parts, with the common fields appended as extra text parts.
 */
package app.network

import analytics.getVersionName
import app.home.BaseApplication
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.Response
import app.view.util.DimenUtils

class CommonParamsInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // 只处理POST请求
        if (originalRequest.method != "POST") {
            return chain.proceed(originalRequest)
        }
        val oldBody = originalRequest.body
        // 已经是application/json的请求无需添加公参
        val contentType = oldBody?.contentType()
        if(contentType?.subtype == "json") {
            return chain.proceed(originalRequest)
        }
        // multipart/form-data请求只处理url中包含interocrrelay的
        if (oldBody is MultipartBody && !originalRequest.url.toString().contains("interocrrelay")) {
            return chain.proceed(originalRequest)
        }
        // 非表单的请求体原样发送
        if (oldBody != null && oldBody !is FormBody && oldBody !is MultipartBody) {
            return chain.proceed(originalRequest)
        }

        // 临时存放，后面生成formBody会用到
        val commonParams = mutableListOf<String>()
        // Keys and values alternate in one flat list, so the step-2 loops below read index i as a
        // key and i+1 as its value.
        fun addParams(key: String, value: String) {
            commonParams.add(key)
            commonParams.add(value)
        }

        // 存放公参
        addParams("keyfrom", "${BaseApplication.instance.productName}.${BaseApplication.instance.getVersionName()}.android")
        addParams("product", BaseApplication.instance.productName)
        addParams(
            "model",
            DimenUtils.getSafeDeviceModel()
        )
        addParams("imei", DimenUtils.getOrCreateDeviceId())

        var return_request = originalRequest
        // 保存原有参数
        if (oldBody is FormBody) {
            // A caller field with the same name as a common field is kept as a second entry, not
            // replaced.
            for(i in 0 until oldBody.size) {
                addParams(oldBody.name(i), oldBody.value(i))
            }
        }

        // 添加公参
        if (oldBody is MultipartBody) {
            // FORM forces multipart/form-data whatever the original subtype was.
            val newBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            oldBody.parts.forEach {
                newBody.addPart(it)
            }

            val formBody = FormBody.Builder()
            // commonParams中键值成对存放
            for(i in commonParams.indices step 2) {
                formBody.add(commonParams[i], commonParams[i+1])
            }
            val fb = formBody.build()
            for (i in 0 until fb.size) {
                newBody.addFormDataPart(fb.name(i), fb.value(i))
            }

            val newRequestBuilder = originalRequest.newBuilder()
            val request = newRequestBuilder.method("POST", newBody.build()).build()
            return_request = request
        }

        val builder = return_request.newBuilder()
        // 如果是MultipartBody，删除多余的formBody
        var body = return_request.body
        // Only the rebuilt multipart request reaches here with a multipart body. It is sent now so
        // the form built below cannot replace it.
        if (body is MultipartBody) {
            val newRequest = builder.method("POST", body).build()
            return chain.proceed(newRequest)
        }

        // body生成FormBody，并拼接公参
        val formBody: RequestBody = FormBody.Builder().let {
            for(i in commonParams.indices step 2) {
                it.add(commonParams[i], commonParams[i+1])
            }
            it.build()
        }

        // 拼接公参后发起新请求
        val newRequest = builder.method("POST", formBody).build()
        return chain.proceed(newRequest)
    }
}
