package app.billing

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

/** The app server's billing API (ApiClient.apiService): a Play purchase is reported once with its token. */
interface PriceCache {
    /**
     * A form-encoded POST tagged by the header. All three fields are sent, even when one is an
     * empty string.
     */
    @Headers("api:subscription-upload")
    @FormUrlEncoded
    @POST("/intertranscribe/api/subscription/upload")
    suspend fun uploadPurchase(
        @Field("productId") productId: String,
        @Field("purchaseToken") purchaseToken: String,
        @Field("appsflyerId") appsflyerId: String,
    ): Response<ResponseBody>
}
