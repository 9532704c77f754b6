/*
 * Lets app.translate code use the transcribe UI's LanguageItem type by the same name.
 */
package app.translate

typealias LanguageItem = app.transcribe.ui.LanguageItem
