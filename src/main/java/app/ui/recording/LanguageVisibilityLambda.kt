/*
 * Compares the language item's code against a fixed list of 21 codes by exact, case-sensitive
 * match, then shows or hides the translate button and its label together, using 0 for visible and
 * 8 for gone.
 */
package app.ui.recording

import com.cydetro.record.audio.view.RecordFunctionBar
import language.LanguageItem as Language

/**
 * Shows the translation controls only for supported languages.
 */
class LanguageVisibilityLambda(private val bar: RecordFunctionBar) : (Language) -> Unit {

    override fun invoke(state: Language) {
        val lang = state.code
        // Example: "zh-CHS" passes, while "zh" or "EN" hides both controls.
        val supported = lang in arrayOf(
            "en",
            "es",
            "ar",
            "ru",
            "ja",
            "ko",
            "zh-CHS",
            "de",
            "fr",
            "pt",
            "th",
            "nl",
            "it",
            "tr",
            "pl",
            "ca",
            "sv",
            "id",
            "fi",
            "zh-TWN",
            "fa"
        )
        bar.translateButton.visibility = if (supported) 0 else 8
        bar.translateLabel.visibility = if (supported) 0 else 8
    }
}
