/*
 * Builds a new RepositoryViewModelFactory on each invoke, backed by the audio DAO that
 * AudioDaoProvider returns for the given context.
 */
package app.ui.recording

import android.content.Context
import audio.store.AudioDaoProvider
import repository.RepositoryViewModelFactory

class RepositoryFactory(private val context: Context) : Function0<RepositoryViewModelFactory> {
    override fun invoke(): RepositoryViewModelFactory {
        return RepositoryViewModelFactory(AudioDaoProvider.getInstance(context))
    }
}
