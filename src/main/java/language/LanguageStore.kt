package language

import attribution.AttributionInfo

/**
 * The chosen audio and translation languages, kept in MMKV with their recent lists (most recent
 * first, as LanguageIndexLoader reads them at start).
 */
object LanguageStore {
    /**
     * Recent lists hold at most 6 entries. Older ones drop off.
     */
    private const val RECENT_MAX = 6

    /** The audio language last chosen, else the most recent one, else the first of the list. */
    fun current(): LanguageItem {
        // Header rows are list labels, not languages.
        val all = LanguageItem.items.filter { it.id != LanguageItem.HEADER_ID }
        // Falls back to English when both lists are empty.
        return all.find { it.id == AttributionInfo.getString("audio_language", "") }
            ?: LanguageItem.recentAudioItems.values.lastOrNull() ?: all.firstOrNull() ?: LanguageItem("en", "English")
    }

    fun saveLanguageItem(item: LanguageItem) {
        AttributionInfo.putString("audio_language", item.id)
        saveRecent(LanguageItem.recentAudioItems, item, "audio_language_recent")
    }

    /** The translation language last chosen, if any. */
    fun translateLanguage(): LanguageItem? =
        LanguageItem.translateItems.find { it.id == AttributionInfo.getString("translate_language", "") }

    fun saveTranslateItem(item: LanguageItem) {
        AttributionInfo.putString("translate_language", item.id)
        saveRecent(LanguageItem.recentTranslateItems, item, "translate_language_recent")
    }

    /**
     * Insertion order runs from oldest to newest. Removing and then putting moves a repeat pick to
     * the end.
     */
    private fun saveRecent(recent: LinkedHashMap<String, LanguageItem>, item: LanguageItem, key: String) {
        recent.remove(item.id)
        recent[item.id] = item
        // Trims from the oldest end.
        while (recent.size > RECENT_MAX) recent.remove(recent.keys.first())
        // Stored newest first. For example, with recent [fr, de], picking fr gives [de, fr],
        // stored as "fr, de".
        AttributionInfo.putString(key, recent.keys.reversed().joinToString(", "))
    }
}

/**
 * A second name for LanguageStore.
 */
typealias LanguageSelection = LanguageStore
