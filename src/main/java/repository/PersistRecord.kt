package repository

import audio.store.AudioItem
import com.cydetro.record.audio.dao.AudioDatabase

/** On the main thread after the insert: writes the final duration to the row, then hands over. */
fun persistRecord(durationMs: Long, audio: AudioItem, listener: () -> Unit) {
    audio.durationMillis = durationMs
    // The row holds the final duration before the listener runs.
    AudioDatabase.instance.audioDao().update(audio)
    listener()
}
