package lang

import language.LanguageItem
import language.LanguageStore

/** The audio language of a new recording. */
typealias TitleInfo = LanguageItem

/** The language's code: what a recording keeps in its title field (e.g. "en", "zh-CHS"). */
val TitleInfo.title: String get() = id

/**
 * The same choice as LanguageStore.current: last chosen, else most recent, else first.
 */
object DefaultTitleProvider {
    /** The chosen audio language when none is set on the page. */
    fun defaultTitle(): TitleInfo = LanguageStore.current()
}
