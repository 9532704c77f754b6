/*
 * Declares Retrofit endpoints for audio upload and transcription results as compiled Kotlin
 * suspend functions. Each method takes a trailing Continuation and returns Object, which is either
 * the decoded BaseModel or the coroutine suspension marker. Four methods post form-encoded fields,
 * and all four carry appKey, salt, curtime, sign and signType. uploadAudio instead posts a
 * RequestBody built by the caller. Every method sets an "api" header naming its endpoint.
 */
package app.network;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import okhttp3.RequestBody;

import com.cydetro.common.BaseModel;
import com.cydetro.record.audio.dao.TransResult;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

public interface AudioApi {

  /**
   * getResult and getProgress send the same six form fields and both decode a list of TransResult;
   * only the path and the header differ.
   */
  @FormUrlEncoded
  @POST("/api/audio/get_result")
  @Headers({"api:get_result"})
  Object getResult(
      @Field("q") @NotNull String q,
      @Field("appKey") @NotNull String appKey,
      @Field("salt") @NotNull String salt,
      @Field("curtime") long curtime,
      @Field("sign") @NotNull String sign,
      @Field("signType") @NotNull String signType,
      @NotNull Continuation<? super BaseModel<List<TransResult>>> continuation);

  @FormUrlEncoded
  @POST("/api/audio/get_progress")
  @Headers({"api:get_progress"})
  Object getProgress(
      @Field("q") @NotNull String q,
      @Field("appKey") @NotNull String appKey,
      @Field("salt") @NotNull String salt,
      @Field("curtime") long curtime,
      @Field("sign") @NotNull String sign,
      @Field("signType") @NotNull String signType,
      @NotNull Continuation<? super BaseModel<List<TransResult>>> continuation);

  /**
   * Takes the same fields as getResult but decodes only a String payload.
   */
  @FormUrlEncoded
  @POST("/api/audio/merge")
  @Headers({"api:merge"})
  Object mergeSlices(
      @Field("q") @NotNull String q,
      @Field("appKey") @NotNull String appKey,
      @Field("salt") @NotNull String salt,
      @Field("curtime") long curtime,
      @Field("sign") @NotNull String sign,
      @Field("signType") @NotNull String signType,
      @NotNull Continuation<? super BaseModel<String>> continuation);

  /**
   * Has no q field; it adds slice count, name, size, type, language and format to the common
   * signing fields, and decodes a String payload.
   */
  @FormUrlEncoded
  @POST("/api/audio/prepare")
  @Headers({"api:prepare"})
  Object prepareUpload(
          @Field("salt") @NotNull String salt,
          @Field("type") int type,
          @Field("appKey") @NotNull String appKey,
          @Field("sliceNum") int sliceNum,
          @Field("name") @NotNull String name,
          @Field("fileSize") long fileSize,
          @Field("curtime") long curtime,
          @Field("langType") @NotNull String langType,
          @Field("sign") @NotNull String sign,
          @Field("signType") @NotNull String signType,
          @Field("format") @NotNull String format,
          @NotNull Continuation<? super BaseModel<String>> continuation);

  /**
   * Not form-encoded: the body is sent as given, so the caller chooses its content type and any
   * multipart layout.
   */
  @POST("/api/audio/upload")
  @Headers({"api:upload"})
  Object uploadAudio(
          @Body @NotNull RequestBody body,
          @NotNull Continuation<? super BaseModel<String>> continuation);
}
