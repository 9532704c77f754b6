package app.transcribe.ui

/**
 * maxHours is the longest audio allowed for this language, in hours.
 */
class LanguageItem(
    val text: String = "",
    val id: String,
    val maxHours: Int
)
