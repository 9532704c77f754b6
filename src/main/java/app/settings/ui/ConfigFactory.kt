/*
 * Builds a RepositoryViewModelFactory around the AudioDaoProvider instance for the held context,
 * constructing a new factory on each invoke.
 */
package app.settings.ui

import android.content.Context
import repository.RepositoryViewModelFactory
import audio.store.AudioDaoProvider

class ConfigFactory(private val context: Context) : () -> RepositoryViewModelFactory {
  override fun invoke(): RepositoryViewModelFactory {
    return AudioDaoProvider.getInstance(context).run {
      RepositoryViewModelFactory(this)
    }
  }
}
