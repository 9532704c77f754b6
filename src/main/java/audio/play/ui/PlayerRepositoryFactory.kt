/*
 * Each call builds a new RepositoryViewModelFactory backed by CachedAudioDao.getInstance for the
 * stored context; nothing is fetched until the factory is invoked.
 */
package audio.play.ui

import android.content.Context
import repository.RepositoryViewModelFactory
import audio.store.CachedAudioDao

internal class PlayerRepositoryFactory(private val context: Context) :
  () -> RepositoryViewModelFactory {
  override fun invoke(): RepositoryViewModelFactory {
    return RepositoryViewModelFactory(
      CachedAudioDao.getInstance(context)
    )
  }
}
