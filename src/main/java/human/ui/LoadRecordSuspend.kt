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
    // Loading is cleared before the early return, so the dialog is dismissed here.
    val item = viewModel.recordId.value?.let { AudioDatabase.instance.audioDao().findById(it) }
    if (item == null) {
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
