/*
 * Builds a multipart request from a record's paragraphs and language, submits it, and publishes
 * the result to the summary LiveData. Each paragraph becomes a TransResult holding its sentence,
 * its translation and single-element start and end timestamp lists. All of these are serialized as
 * one JSON text part, sent with the device id, keyfrom, target language, content type and a retry
 * flag. A response without a processId is replaced by a FAILURE placeholder, so observers always
 * receive a non-null value.
 */
package repository

import core.ApiContainer
import core.FeedbackLauncher
import okhttp3.MultipartBody
import app.home.BaseApplication as AppCompanion
import analytics.versionName
import app.transcribe.ui.UiUtils
import audio.store.AudioItem
import audio.store.TransPayload
import com.google.gson.Gson
import com.cydetro.record.audio.dao.TransResult
import com.cydetro.record.audio.viewmodel.MainViewModel
import app.ui.extensions.getOrCreateDeviceId as getImei
import summary.SummarizeProcess

suspend fun translateRecord(viewModel: MainViewModel, record: AudioItem) {

        val imei = MultipartBody.Part.createFormData("imei", getImei())
        // keyfrom joins the product name, the version name and "android" with dots; for example,
        // product "rec" at version 2.1 gives "rec.2.1.android".
        val keyfrom =
            MultipartBody.Part.createFormData("keyfrom",
                AppCompanion.instance.productName + "." + AppCompanion.instance.versionName + ".android")
        val gson = Gson()
        val paragraphs = record.paragraphs
            val paragraphList =
                if (paragraphs == null) {
                    java.util.ArrayList<TransResult>()
                } else {
                    java.util.ArrayList<TransResult>(paragraphs.size)
                }

        if (paragraphs != null) {

            for (p in paragraphs) {
                val transResult = TransResult()
                transResult.setSentence(p.sentence)
                transResult.setTranslate(p.translate)

                transResult.setWord_timestamps(listOf(p.startTime))
                transResult.setWord_timestamps_eds(listOf(p.endTime))

                paragraphList.add(transResult)
            }
        }
        val textPart: MultipartBody.Part =
            MultipartBody.Part.createFormData("text", gson.toJson(TransPayload(paragraphList)))

        // With a transLanguage set, the type is TRANSLATE to that language. Without one, the type
        // is SENTENCE and the record's title, or an empty string, fills the targetLanguage field.
        val tLanguage = record.transLanguage
            val lang = tLanguage ?: record.title.orEmpty()
            val type = if (tLanguage == null) "SENTENCE" else "TRANSLATE"

            // the service expects "zh-CN" where the app uses "zh-CHS"
            val langPart = MultipartBody.Part.createFormData("targetLanguage", if (lang == "zh-CHS") "zh-CN" else lang)
            val typePart: MultipartBody.Part = MultipartBody.Part.createFormData("summarizeContent", type)
            val retryPart: MultipartBody.Part = MultipartBody.Part.createFormData("retry", "true")

        val response =
            FeedbackLauncher.runRequest {
                ApiContainer.service.submitTrans(
                    imei,
                    keyfrom,
                    textPart,
                    langPart,
                    typePart,
                    retryPart
                )
            }
        val data: SummarizeProcess? = response.data
        val result = if (data?.processId == null) {
            SummarizeProcess("", null, "FAILURE")
        } else {
            response.data
        }
        UiUtils.setIfChanged(viewModel.summaryLiveData, result)
    }
