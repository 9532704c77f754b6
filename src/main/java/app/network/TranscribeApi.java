/*
 * Declares Retrofit endpoints for summarization, human transcription orders and pricing, ASR
 * result logging, server time and email-event logging. They are compiled Kotlin suspend functions:
 * each takes a trailing Continuation and returns Object. Each call carries an "api" header naming
 * it, and summarize and summarizeProcess share the same header value. Paths resolve against the
 * Retrofit base URL. The exception is getServerTime, whose absolute URL replaces the base host for
 * that call only. Responses are wrapped in BaseModel, and createOrder, logAsrResult and
 * logEmailEvent leave the payload untyped as Object.
 */
package app.network;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import human.ui.PriceEstimate;

import model.ServerTime;
import model.SummarizeResult;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.cydetro.common.BaseModel;

import org.jetbrains.annotations.NotNull;

import summary.SummarizeProcess;

public interface TranscribeApi {

    /**
     * processId fills the path segment, while detail and imei go into the query string.
     */
    @Headers({"api:summarize-status"})
    @GET("/intertranscribe/api/summarize/status/{processId}")
    Object getSummarizeStatus(
            @Path("processId") @NotNull String processId,
            @Query("detail") boolean detail,
            @Query("imei") @NotNull String imei,
            @NotNull Continuation<? super BaseModel<SummarizeProcess>> continuation);

    /**
     * The request body is posted unchanged, so the caller decides its media type and content.
     */
    @Headers({"api:create-order"})
    @POST("/intertranscribe/api/human/create-order")
    Object createOrder(
            @Body @NotNull RequestBody requestBody,
            @NotNull Continuation<? super BaseModel<Object>> continuation);

    /**
     * A GET with query parameters only; duration is sent as the caller's long value, and the
     * response decodes to a PriceEstimate.
     */
    @Headers({"api:price-estimate"})
    @GET("/intertranscribe/api/human/price-estimate")
    Object getPriceEstimate(
            @Query("duration") long duration,
            @Query("keyfrom") @NotNull String keyfrom,
            @NotNull Continuation<? super BaseModel<PriceEstimate>> continuation);

    /**
     * Form-encoded record of one recognition result, carrying its request id, language settings,
     * device platform, VIP flag, user type and duration.
     */
    @Headers({"api:interasr_api_log"})
    @FormUrlEncoded
    @POST("/interasr/api/log")
    Object logAsrResult(
            @Field("requestId") @NotNull String requestId,
            @Field("asrResult") @NotNull String asrResult,
            @Field("type") @NotNull String type,
            @Field("language") @NotNull String language,
            @Field("deviceLanguage") @NotNull String deviceLanguage,
            @Field("devicePlatform") @NotNull String devicePlatform,
            @Field("appLanguage") @NotNull String appLanguage,
            @Field("localCode") @NotNull String localCode,
            @Field("isVip") boolean isVip,
            @Field("userType") @NotNull String userType,
            @Field("duration") long duration,
            @NotNull Continuation<? super BaseModel<Object>> continuation);

    /**
     * The parameter is a single String, so each call sends exactly one texts[] field value.
     */
    @Headers({"api:summarize"})
    @FormUrlEncoded
    @POST("/interds/summarize")
    Object summarize(
            @Field("texts[]") @NotNull String texts,
            @Field("language") @NotNull String language,
            @NotNull Continuation<? super BaseModel<SummarizeResult>> continuation);

    /**
     * Exactly six caller-built parts are required, and Retrofit adds them to the multipart body in
     * parameter order.
     */
    @Headers({"api:summarize"})
    @Multipart
    @POST("/intertranscribe/api/summarize/process")
    Object summarizeProcess(
            @Part @NotNull MultipartBody.Part firstPart,
            @Part @NotNull MultipartBody.Part secondPart,
            @Part @NotNull MultipartBody.Part thirdPart,
            @Part @NotNull MultipartBody.Part fourthPart,
            @Part @NotNull MultipartBody.Part fifthPart,
            @Part @NotNull MultipartBody.Part sixthPart,
            @NotNull Continuation<? super BaseModel<SummarizeProcess>> continuation);

    /**
     * The absolute URL overrides the configured base URL, so this request goes to a different host
     * than the other endpoints.
     */
    @Headers({"api:time-now"})
    @GET("https://time-server.example/api/time/now")
    Object getServerTime(@NotNull Continuation<? super BaseModel<ServerTime>> continuation);

    /**
     * Sends two form fields, an event id and its event data as a string.
     */
    @Headers({"api:email-event-info"})
    @FormUrlEncoded
    @POST("/intervip/api/user/email-event-info")
    Object logEmailEvent(
            @Field("emailEventId") @NotNull String emailEventId,
            @Field("eventData") @NotNull String eventData,
            @NotNull Continuation<? super BaseModel<Object>> continuation);
}
