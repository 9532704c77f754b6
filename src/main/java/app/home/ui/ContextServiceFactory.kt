/*
 * Each invocation returns a new RepositoryViewModelFactory wrapping the audio DAO obtained from
 * AudioDaoProvider for the held Context, typed as that factory.
 */
package app.home.ui

import android.content.Context
import audio.store.AudioDaoProvider
import repository.RepositoryViewModelFactory

class ContextServiceFactory(
    val context: Context,
) : () -> RepositoryViewModelFactory {
    override fun invoke(): RepositoryViewModelFactory {
        val audioDao = AudioDaoProvider.getInstance(context)
        return RepositoryViewModelFactory(audioDao)
    }
}
