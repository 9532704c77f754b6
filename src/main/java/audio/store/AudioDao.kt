/*
 * Room implements the nine abstract queries. The default methods are aliases built on them, so
 * callers may use either name and an implementation supplies only the abstract ones.
 */
package audio.store

import android.content.Context
import kotlinx.coroutines.flow.Flow

/**
 * The audio_history DAO (Room interface of AudioHistoryDaoImpl), with the names its callers use.
 */
interface AudioDao {
    fun observeAll(): Flow<List<AudioItem>>
    fun upsertHistory(item: AudioItem)
    fun getCompletedHistory(): List<AudioItem>
    fun updateStatus(status: Int, id: Long)
    fun insertHistory(item: AudioItem): Long
    fun deleteHistory(item: AudioItem)
    fun deleteAllHistory()
    fun getHistoryById(id: Long): AudioItem?
    fun trimHistory()

    fun getHistoryFlow(): Flow<List<AudioItem>> = observeAll()
    fun findById(id: Long): AudioItem? = getHistoryById(id)
    /**
     * A null item is skipped; any other item is written through upsertHistory.
     */
    fun update(item: AudioItem?) {
        if (item != null) upsertHistory(item)
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): CachedAudioDao = AudioDaoProvider.getInstance(context)
    }
}
