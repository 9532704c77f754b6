/*
 * Supplies a RepositoryViewModelFactory, built over the AudioDaoProvider instance for the given
 * activity, and creates a new factory on each call.
 */
package app.home.ui

import audio.store.AudioDaoProvider

import com.cydetro.record.home.MainActivity

import repository.RepositoryViewModelFactory

class AudioHelperProvider(val activity: MainActivity) : Function0<RepositoryViewModelFactory> {
    override fun invoke(): RepositoryViewModelFactory {
        return RepositoryViewModelFactory(AudioDaoProvider.getInstance(activity))
    }
}
