package human.ui

import analytics.AppUtils
import api.RecordRepository
import app.home.BaseApplication as App
import app.transcribe.ui.UiUtils
import com.cydetro.record.audio.dao.AudioDatabase

/**
 * Clears loading when the record id or the database row is missing.
 */
suspend fun loadRecord(viewModel: TranscriptionViewModel) {
    UiUtils.setIfChanged(viewModel.loading, true)
    // Loading is cleared before each early return, so the dialog is dismissed here.
    val recordId = viewModel.recordId.value ?: run {
        UiUtils.setIfChanged(viewModel.loading, false)
        return
    }
    val item = AudioDatabase.instance.audioDao().findById(recordId) ?: run {
        UiUtils.setIfChanged(viewModel.loading, false)
        return
    }
    UiUtils.setIfChanged(viewModel.data, item)
    // Duration is sent in seconds, the client tag as "<app>.<version>.android"
    val detail = RecordRepository.service.fetchQuote(
        item.durationMillis / 1000,
        "${App.instance.appId()}.${AppUtils.versionName(App.instance)}.android"
    ).data
    UiUtils.setIfChanged(viewModel.detail, detail)
    UiUtils.setIfChanged(viewModel.loading, false)
}
