/*
 * Each call builds a new RepositoryViewModelFactory on the AudioDao instance obtained from the
 * stored context.
 */
package app.vip.ui

import android.content.Context
import audio.store.AudioDao
import repository.RepositoryViewModelFactory

class ProviderFactory(
    private val context: Context
) : () -> RepositoryViewModelFactory {
    override fun invoke(): RepositoryViewModelFactory {
        val audioDao = AudioDao.getInstance(context)
        return RepositoryViewModelFactory(audioDao)
    }
}
