/*
 * Decides whether an audio item counts as an English record by checking a flag, a language tag and
 * the audio path.
 */
package human.ui

import audio.store.AudioItem

object EnglishTranscriptChecker {

    fun isEnglishRecord(item: AudioItem?): Boolean {
        if (item == null) return false
        val flags = item.source
        if (flags != null && (flags and 2) == 2) return false
        val language = item.title ?: return false
        // For example, "en" and "en-US" pass, while "eng" or "fr" do not.
        val isEn = language == "en" || language.startsWith("en-")
        if (!isEn) return false
        val path = item.audioPath
        return path != null && !path.isBlank()
    }
}
