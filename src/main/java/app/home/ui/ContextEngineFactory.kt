/*
 * Creates a fresh RepositoryViewModelFactory on each invocation from the audio DAO that
 * AudioDaoProvider gives for the stored Context, with the result typed as that factory rather than
 * Any.
 */
package app.home.ui

import android.content.Context
import audio.store.AudioDaoProvider
import repository.RepositoryViewModelFactory

class ContextEngineFactory(
    val context: Context,
) : () -> RepositoryViewModelFactory {
    override fun invoke(): RepositoryViewModelFactory {
        val audioDao = AudioDaoProvider.getInstance(context)
        return RepositoryViewModelFactory(audioDao)
    }
}
