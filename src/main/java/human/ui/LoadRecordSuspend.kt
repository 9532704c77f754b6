package human.ui

import analytics.AppUtils
import api.RecordRepository
import app.home.BaseApplication as App
import app.transcribe.ui.UiUtils
import com.cydetro.record.audio.dao.AudioDatabase

/**
 * Leaves loading set to true when the record id or the database row is missing.
 */
suspend fun loadRecord(viewModel: TranscriptionViewModel) {
    UiUtils.setIfChanged(viewModel.loading, true)
    // Loading stays true after this early return, so the dialog is not dismissed here.
    val recordId = viewModel.recordId.value ?: return
    val item = AudioDatabase.instance.audioDao().findById(recordId) ?: return
    UiUtils.setIfChanged(viewModel.data, item)
    // Duration is sent in seconds, the client tag as "<app>.<version>.android"
    val detail = RecordRepository.service.fetchQuote(
        item.durationMillis / 1000,
        "${App.instance.appId()}.${AppUtils.versionName(App.instance)}.android"
    ).data
    UiUtils.setIfChanged(viewModel.detail, detail)
    UiUtils.setIfChanged(viewModel.loading, false)
}
