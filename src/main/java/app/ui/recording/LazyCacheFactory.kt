/*
 * Builds a new RepositoryViewModelFactory over AudioDaoProvider's instance for the held context on
 * every invoke call.
 */
package app.ui.recording

import android.content.Context
import audio.store.AudioDaoProvider
import repository.RepositoryViewModelFactory

class LazyCacheFactory(private val context: Context) : Function0<RepositoryViewModelFactory> {
    override fun invoke(): RepositoryViewModelFactory {
        val database = AudioDaoProvider.getInstance(context)
        return RepositoryViewModelFactory(database)
    }
}
