/*
 * Reacts to a record id by loading the record and its quote on the IO dispatcher, unless both are
 * already present.
 */
package human.ui

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import androidx.lifecycle.viewModelScope

import app.transcribe.ui.UiUtils
import com.cydetro.record.human.HumanTranscriptionActivity

class OnRecordIdLoaded(
    private val activity: HumanTranscriptionActivity
) : (Long?) -> Unit {

    override fun invoke(recordId: Long?) {
        val viewModel = activity.viewModel
        // The load is skipped once data and detail are both set, so repeated emissions do not
        // fetch again.
        if (viewModel.data.value == null || viewModel.detail.value == null) {
            // loadRecord reads the id from viewModel.recordId, not from this argument. On any
            // exception the handler clears loading so the dialog goes away.
            viewModel.viewModelScope
                .launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> UiUtils.setIfChanged(viewModel.loading, false) }) { loadRecord(viewModel) }
        }
    }
}
