/*
 * On each call, returns a new RepositoryViewModelFactory backed by the CachedAudioDao instance for
 * the given context.
 */
package audio.play.ui

import android.content.Context
import audio.store.CachedAudioDao
import repository.RepositoryViewModelFactory

class AudioServiceFactory(
    private val context: Context
) : Function0<RepositoryViewModelFactory> {
    override fun invoke() = RepositoryViewModelFactory(
        CachedAudioDao.getInstance(context)
    )
}
