/*
 * Stores the chosen item's id as the language of the current session.
 */
package app.home.ui

import app.transcribe.ui.LanguageItem

import session.SessionHolder

object SetLanguageAction : Function1<LanguageItem, Unit> {

    override fun invoke(item: LanguageItem) {
        SessionHolder.current.languageId = item.id
    }
}
