package app.transcribe.ui

/**
 * maxHours is the longest audio allowed for this language, in hours.
 */
class LanguageItem(
    val text: String = "",
    val id: String,
    val maxHours: Int
)
{
    /** Section label of an entry in the language lists. */
    var label: String? = null
    val name get() = text
    val code get() = id
    val key get() = id

    /** An entry of the language lists (LanguageIndexLoader): code, shown text, section label. */
    constructor(id: String, text: String, label: String? = null) : this(text, id, 0) {
        this.label = label
    }

    /** The language lists, filled by LanguageIndexLoader from resources and recent picks. */
    companion object {
        /** Id of a section header entry. */
        const val HEADER_ID = "header"
        var items: Array<LanguageItem> = emptyArray()
        val recentAudioItems = LinkedHashMap<String, LanguageItem>()
        val translateItems = ArrayList<LanguageItem>()
        val recentTranslateItems = LinkedHashMap<String, LanguageItem>()
        /** The names the settings pages use: the "recent" title row, the audio languages, the recent ones. */
        const val RECENT_ID = HEADER_ID
        val DEFAULT_LANGUAGES get() = items
        val RECENT_LIST get() = recentAudioItems

        /** Display languages: locale tags, each named in its own language. */
        val all: Array<LanguageItem> by lazy {
            arrayOf("en", "zh-CN", "zh-TW", "ja", "ko", "es", "fr", "de", "it", "pt", "ru", "ar", "tr", "th", "id").map { tag ->
                java.util.Locale.forLanguageTag(tag).let { LanguageItem(tag, it.getDisplayName(it).replaceFirstChar { c -> c.titlecase(it) }) }
            }.toTypedArray()
        }
    }
}
