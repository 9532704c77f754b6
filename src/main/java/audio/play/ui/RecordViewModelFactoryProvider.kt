/*
 * Builds a new RepositoryViewModelFactory on each call, backed by the CachedAudioDao instance
 * obtained for the given context.
 */
package audio.play.ui

import android.content.Context
import repository.RepositoryViewModelFactory
import audio.store.CachedAudioDao

class RecordViewModelFactoryProvider(val context: Context) : () -> RepositoryViewModelFactory {
    override fun invoke(): RepositoryViewModelFactory = RepositoryViewModelFactory(CachedAudioDao.getInstance(context))

}
