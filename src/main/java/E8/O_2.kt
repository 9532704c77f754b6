package E8

import audio.store.AudioItem
import storage.AudioFileFactory
import java.io.File

/** The file a new recording is written to (storage.AudioFileFactory). */
object O_2 {
    /**
     * Throws IllegalStateException when the factory returns null, so callers never get a null
     * File.
     */
    fun r(item: AudioItem): File = checkNotNull(AudioFileFactory.createAudioFile(item)) { "cannot create the audio folder" }
}
