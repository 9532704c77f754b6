package language

/** The languages of live translation: from the audio language into the chosen translation language. */
object LanguageSettings {
    /**
     * Always some language, never null.
     */
    val source: LanguageItem get() = LanguageStore.current()
    /**
     * Null until a translation language has been chosen.
     */
    val target: LanguageItem? get() = LanguageStore.translateLanguage()
}

/** Audio-language codes as the translation service names the language. */
object LanguageCode {
    /** Regional variants become their language ("en-GBR" -> "en"); Cantonese is written in traditional Chinese. */
    fun format(code: String): String = when (code) {
        "zh-CHS", "zh-TWN" -> code
        "zh-HK" -> "zh-TWN"
        else -> code.substringBefore('-')
    }
}
