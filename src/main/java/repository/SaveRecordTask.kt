/*
 * Stores a record with its final duration and then runs persistRecord on the main thread. It syncs
 * the record only when it has paragraphs, and a null audio does nothing.
 */
package repository

import core.PageNavigator
import audio.store.AudioItem
import com.cydetro.record.audio.viewmodel.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveRecord(
        audio: AudioItem?,
        durationMs: Long,
        viewModel: MainViewModel,
        listener: () -> Unit
    ) {
        audio ?: return

        audio.durationMillis = durationMs
        viewModel.repository.insert(audio)

        withContext(Dispatchers.Main) {
            persistRecord(durationMs, audio, listener)
        }

        val paras = audio.paragraphs
        if (paras.isNullOrEmpty()) return

        PageNavigator.syncRecord(audio)
    }
