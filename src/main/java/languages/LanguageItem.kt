/*
 * Gives this package the shared language-list entry type under its name.
 */
package languages

typealias LanguageItem = app.transcribe.ui.LanguageItem
