package api

import app.network.ApiClient
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import order.OrderRequest

/** The expert-transcription calls of the web API (TranscribeApi) under the names human/ui uses. */
object RecordRepository {
    /**
     * Lets callers write RecordRepository.service.fetchQuote as well as calling the object
     * directly.
     */
    val service get() = this

    suspend fun fetchQuote(duration: Long, keyfrom: String) = ApiClient.envApiService.getPriceEstimate(duration, keyfrom)

    /**
     * The order goes out as a Gson-built JSON body typed application/json.
     */
    suspend fun placeOrder(order: OrderRequest) =
        ApiClient.envApiService.createOrder(Gson().toJson(order).toRequestBody("application/json".toMediaType()))
}
