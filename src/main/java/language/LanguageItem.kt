package language

/** The language lists' entry (audio, translation and display languages). */
typealias LanguageItem = app.transcribe.ui.LanguageItem
