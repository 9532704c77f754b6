/*
 * Works the same way as LazyCacheFactory: each invoke returns a new RepositoryViewModelFactory
 * built on AudioDaoProvider's instance for the held context.
 */
package app.ui.recording

import android.content.Context
import audio.store.AudioDaoProvider
import repository.RepositoryViewModelFactory

class LazyStoreFactory(private val context: Context) : Function0<RepositoryViewModelFactory> {
    override fun invoke(): RepositoryViewModelFactory {
        val database = AudioDaoProvider.getInstance(context)
        return RepositoryViewModelFactory(database)
    }
}
