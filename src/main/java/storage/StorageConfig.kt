package storage

import app.home.ServerTimeSync
import audio.store.AudioItem

/** The record being recorded now (the home list leaves it out). */
object StorageConfig {
    /**
     * Read on each access, so it follows the current recording.
     */
    val currentAudio: AudioItem? get() = ServerTimeSync.cachedResult
}
