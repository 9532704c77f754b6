/*
 * Shows the chosen language's name and turns its code into the key stored in RecordingManager in
 * two passes: prefix rules first, then exact-code renames.
 */
package app.ui.recording

import com.cydetro.record.audio.view.RecordingLayout
import speech.websocket.RecordingManager
import language.LanguageItem

class LanguageChangeObserver(private val recordingLayout: RecordingLayout) : Function1<LanguageItem, Unit> {
    override fun invoke(languageItem: LanguageItem) {
        recordingLayout.languageText.text = languageItem.name
        val languageKey = languageItem.code
        // The first matching prefix wins. Because "en" and "fa" have no hyphen, bare codes match
        // as well; for example, "en-US" becomes "en-class" and "zh-HK" becomes "zh-PURE8".
        val mappedLanguage = when {
            languageKey.startsWith("zh-CHS") || languageKey.startsWith("zh-HK") -> "zh-PURE8"
            languageKey.startsWith("ar-") -> "ar"
            languageKey.startsWith("en") -> "en-class"
            languageKey.startsWith("es-") -> "es"
            languageKey.startsWith("fr-") -> "fr"
            languageKey.startsWith("pt-") -> "pt"
            languageKey.startsWith("fa") -> "fa-IR"
            else -> languageKey
        }
        // Only exact codes are renamed here, so "nl" becomes "s-nl" while "nl-NL" passes through
        // unchanged.
        val finalLanguage = when (mappedLanguage) {
            "nl" -> "s-nl"
            "sv" -> "s-sv"
            "pl" -> "s-pl"
            "id" -> "s-id"
            "tr" -> "s-tr"
            "it" -> "s-it"
            "ca" -> "s-ca"
            "ru" -> "s-ru"
            "fi" -> "s-fi"
            else -> mappedLanguage
        }
        RecordingManager.language = finalLanguage
    }
}
