/*
 * Reacts to a processing status for an audio item by saving the item and posting a status code to
 * the view model. Statuses other than 200, 300 and 400 do nothing.
 */
package repository

import core.FeedbackLauncher
import core.PageNavigator
import plan.PlanLimits
import androidx.lifecycle.viewModelScope
import audio.store.AudioItem
import com.cydetro.record.audio.viewmodel.TransViewModel
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OnResultCallback(private val viewModel: TransViewModel) : Function2<AudioItem?, Int, Unit> {

    override fun invoke(audio: AudioItem?, status: Int) {

        when (status) {
            200 -> {
                viewModel.repository.insert(audio)

                // Only a 200 status adds the item's duration to PlanLimits.usedTime and writes the
                // new total to the default MMKV store under audio_time_used.
                audio?.let {
                    PlanLimits.usedTime += it.durationMillis
                    val kv = MMKV.defaultMMKV()
                    kv.putLong("audio_time_used", PlanLimits.usedTime)
                }
                viewModel.statusLiveData.postValue(66)
            }
            300 -> {
                if (audio != null) {
                    viewModel.repository.insert(audio)
                }
                viewModel.statusLiveData.postValue(10)
            }
            400 -> {
                viewModel.repository.insert(audio)
                viewModel.statusLiveData.postValue(18)

                FeedbackLauncher.clearPending()
                // Pending feedback is cleared before the sync starts. The sync runs on the IO
                // dispatcher inside viewModelScope, so it is cancelled when the view model is
                // cleared.
                audio?.let {
                    viewModel.viewModelScope.launch(SyncErrorHandler(CoroutineExceptionHandler) + Dispatchers.IO) {
                        PageNavigator.syncRecord(it)
                    }
                }
            }
        }
    }
}
