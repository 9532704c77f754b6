/*
 * Builds a new RepositoryViewModelFactory on every call, backed by the audio DAO that
 * AudioDaoProvider returns for the held activity.
 */
package app.home.ui

import audio.store.AudioDaoProvider
import com.cydetro.record.home.MainActivity
import repository.RepositoryViewModelFactory

class ActivityServiceFactory(
    val activity: MainActivity,
) : () -> Any {
    override fun invoke(): Any {
        val audioDao = AudioDaoProvider.getInstance(activity)
        return RepositoryViewModelFactory(audioDao)
    }
}
