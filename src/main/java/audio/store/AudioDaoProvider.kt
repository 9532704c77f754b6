/*
 * Lazily builds the shared CachedAudioDao around the Room audio DAO and stores it in
 * CachedAudioDao.instance for later calls.
 */
package audio.store

import android.content.Context
import com.cydetro.record.audio.dao.AudioDatabase

object AudioDaoProvider {
    @JvmStatic
    fun getInstance(context: Context): CachedAudioDao {
        return CachedAudioDao.instance ?: synchronized(CachedAudioDao) {
            val audioRecordMemoryDao = AudioDatabase.instance.audioDao()
            CachedAudioDao(audioRecordMemoryDao).also { CachedAudioDao.instance = it }
        }
    }
}
