/*
 * Creates a RepositoryViewModelFactory from AudioDaoProvider's instance for the held context.
 * invoke delegates to write, which builds a new factory on each call.
 */
package app.ui.recording

import android.content.Context
import audio.store.AudioDaoProvider
import repository.RepositoryViewModelFactory

class LazyRepositoryFactory(private val context: Context) : Function0<RepositoryViewModelFactory> {

    protected fun write(input: Context): RepositoryViewModelFactory {
        val db = AudioDaoProvider.getInstance(input)
        val factory = RepositoryViewModelFactory(db)
        return factory
    }

    override fun invoke(): RepositoryViewModelFactory = write(context)
}
