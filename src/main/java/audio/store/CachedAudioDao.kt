/*
 * Wraps an AudioDao and forwards every DAO call to it, and exposes its history flow, which is read
 * once on construction.
 */
package audio.store

import android.content.Context

class CachedAudioDao(
    private val audioDao: AudioDao,
) : AudioDao by audioDao {
    companion object {
        @JvmField
        var instance: CachedAudioDao? = null

        @JvmStatic
        fun getInstance(context: Context): CachedAudioDao = AudioDaoProvider.getInstance(context)
    }

    @JvmField
    val audioFlow = audioDao.getHistoryFlow()
}
