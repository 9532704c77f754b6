package app.transcribe.ui

/** The language chosen in the import sheet (LangSelectLayout). */
typealias TransLanguage = LanguageItem
