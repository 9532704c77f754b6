/*
 * Factory provider that builds a new RepositoryViewModelFactory on each call, passing
 * CachedAudioDao.getInstance for the stored context.
 */
package summary

import android.content.Context
import audio.store.CachedAudioDao
import repository.RepositoryViewModelFactory

class ModelProvider(
    private val context: Context
) : () -> RepositoryViewModelFactory {
    override fun invoke() =
        RepositoryViewModelFactory(CachedAudioDao.getInstance(context))
}
