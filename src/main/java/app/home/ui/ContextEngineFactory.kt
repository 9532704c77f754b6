package app.home.ui

import android.content.Context
import audio.store.AudioDaoProvider
import repository.RepositoryViewModelFactory

class ContextEngineFactory(
    val context: Context,
) : () -> Any {
    /**
     * Another factory that gives a RepositoryViewModelFactory over the shared AudioDao.
     */
    override fun invoke(): Any {
        val audioDao = AudioDaoProvider.getInstance(context)
        return RepositoryViewModelFactory(audioDao)
    }
}
