package app.home

import androidx.lifecycle.MutableLiveData
import app.network.ApiClient
import audio.store.AudioItem

/**
 * Process-wide state of the recording in progress, and the server clock used to sign the
 * speech-recognition requests.
 */
object ServerTimeSync {
    /** Local time (ms) when the current recording stretch started, paused or stopped. */
    var offsetStart = 0L

    /** The recording on screen (null when none is in progress). */
    var cachedResult: AudioItem? = null
    /**
     * This has the same storage as cachedResult, so setting either one changes both.
     */
    var currentSession: AudioItem?
        get() = cachedResult
        set(value) {
            cachedResult = value
        }
    val currentAudio: AudioItem? get() = cachedResult

    /** A message for the home screen's "converting" dialog. */
    val cacheData = MutableLiveData<String?>()

    /** Server clock minus local clock, in ms. */
    private var clockOffset = 0L

    /**
     * Before any sync the offset is 0, which makes this the local clock.
     */
    fun serverTimeMillis(): Long = System.currentTimeMillis() + clockOffset

    /** Reads the server time and keeps its offset from the local clock. */
    suspend fun syncServerTime() {
        val sent = System.currentTimeMillis()
        // An answer with no timestamp keeps the previous offset.
        val serverTime = ApiClient.envApiService.getServerTime().data?.timestamp ?: return
        // Server time is compared with the request's midpoint: sent at 1000, answered at 1200,
        // server time 5000 gives an offset of 3900.
        clockOffset = serverTime - (sent + System.currentTimeMillis()) / 2
    }
}
