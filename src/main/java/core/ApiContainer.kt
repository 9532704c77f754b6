package core

import app.network.ApiClient
import okhttp3.MultipartBody

/** The summary/translation calls of the web API (TranscribeApi) under the names callers use. */
object ApiContainer {
    /**
     * Returns the object itself, so ApiContainer.service.x and ApiContainer.x are the same call.
     */
    val service get() = this

    suspend fun fetchRecord(processId: String, detail: Boolean, imei: String) =
        ApiClient.envApiService.getSummarizeStatus(processId, detail, imei)

    /**
     * The parts are passed in this order to summarizeProcess; keep them paired when adding one.
     */
    suspend fun submitTrans(
        imei: MultipartBody.Part, keyfrom: MultipartBody.Part, text: MultipartBody.Part,
        language: MultipartBody.Part, content: MultipartBody.Part, retry: MultipartBody.Part,
    ) = ApiClient.envApiService.summarizeProcess(imei, keyfrom, text, language, content, retry)
}
