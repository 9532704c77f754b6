/*
 * On every invocation it creates a fresh RepositoryViewModelFactory around the CachedAudioDao
 * returned for the held context; nothing is fetched before that.
 */
package audio.play.ui

import android.content.Context
import repository.RepositoryViewModelFactory
import audio.store.CachedAudioDao

internal class PlayerRepositoryFactoryAlt(private val context: Context) :
  () -> RepositoryViewModelFactory {
  override fun invoke(): RepositoryViewModelFactory {
    return RepositoryViewModelFactory(
      CachedAudioDao.getInstance(context)
    )
  }
}
