/*
 * Saves one key/value pair through Prefs.store, then cancels the scope it was given.
 */
package app.debug

import core.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class SavePreferenceCoroutine(
    private val key: String,
    private val value: String
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        Prefs.store.save(key, value)
        // Cancelling the scope also cancels every other coroutine running in it, not only this
        // call.
        scope.cancel(null)
    }
}
