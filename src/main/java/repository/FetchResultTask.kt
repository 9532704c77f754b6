/*
 * Requests the result for the given text and stores it. A successful response with key points is
 * serialized to JSON onto the selected record, which is then saved. The summary LiveData gets the
 * response data even when it is null or unsuccessful, and the optional listener runs last.
 */
package repository

import core.ApiContainer
import core.FeedbackLauncher
import app.transcribe.ui.UiUtils
import com.google.gson.Gson
import com.cydetro.record.audio.viewmodel.MainViewModel
import app.ui.extensions.getOrCreateDeviceId as getImei
import summary.SummarizeProcess

suspend fun fetchResult(
        viewModel: MainViewModel,
        listener: (() -> Unit)?,
        text: String,
        type: Boolean
    ) {
        val response =
            FeedbackLauncher.runRequest {
                val imei = getImei()
                ApiContainer.service.fetchRecord(text, type, imei)
            }
        val data: SummarizeProcess? = response.data
        if (data?.isSuccess == true) {
            val gson = Gson()
            val audioItem = viewModel.selectedRecord.value
            if (audioItem != null && data.summary?.keyPoints != null) {
                audioItem.summaryJson = gson.toJson(data)
                viewModel.repository.insert(audioItem)
            }
        }
        UiUtils.setIfChanged(viewModel.summaryLiveData, data)
        listener?.invoke()
    }
