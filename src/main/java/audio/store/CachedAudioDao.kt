package audio.store

/**
 * Forwards every AudioDao call to the wrapped dao.
 */
class CachedAudioDao(
    private val audioDao: AudioDao,
) : AudioDao by audioDao {
    companion object {
        @JvmField
        var instance: CachedAudioDao? = null
    }

    /**
     * Obtained once at construction and shared by every caller.
     */
    @JvmField
    val audioFlow = audioDao.getHistoryFlow()
}
