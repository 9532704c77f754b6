/*
 * Drives one item through an ordered list of stage handlers, taking each from the front and
 * branching on which handler ran. Boolean stages end the run on false, and the status stage
 * repeats with growing delays until its code ends or advances the run. The result stage logs
 * timing and returns the list, and statusCallback gets 300 on failure or 400 on success.
 */
package app.transcribe

import analytics.AnalyticsLogger
import app.transcribe.ui.UiUtils
import audio.core.TranscriptionApi
import audio.store.AudioDao
import audio.store.AudioItem
import com.cydetro.record.audio.dao.AudioDatabase
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.delay
import attribution.AttributionInfo

class TranscribeQueue(val statusCallback: (AudioItem?, Int) -> Unit) {
    
    val dao: AudioDao = AudioDatabase.instance.audioDao()
    val uploadingIds = HashSet<String>()
    
    // 各阶段处理器
    val idleHandler = IdleCoroutine()
    val uploadHandler = UploadFileCoroutine()
    val waitHandler = WaitCoroutine(this)
    val retryHandler = TaskRetryCoroutine()
    val transcribeHandler = TranscribeResultCoroutine()

    /**
     * Handlers are matched by identity against this instance's fields, so the list must hold these
     * same objects; the list is consumed in place.
     */
    suspend fun runQueue(item: AudioItem, handlers: ArrayList<suspend (AudioItem) -> Any?>): Any? {
        while (handlers.size > 0) {
            var handler = handlers.removeAt(0)
            var executeResult = handler.invoke(item)
            if (handler == idleHandler || handler == uploadHandler || handler == waitHandler) {
                // These three stages must return Boolean or the cast throws; false reports 300
                // with a null item.
                if (!(executeResult as Boolean)) {
                    statusCallback(null, 300)
                    return null
                }
                if (handler == waitHandler) {
                    // Example: a 5-minute item waits 15000 ms, and a 20-minute, 12 MB item waits
                    // 30000 ms. Both conditions must fail for the longer wait.
                    delay(if (item.durationMillis < 10 * 60 * 1000L || item.getSizeMb() < 10) 15000L else 30000L)
                    continue
                }
                if (handler == uploadHandler) {
                    var timeLabel = "upload_time:" + (item.getFirstSentence())
                    MMKV.defaultMMKV().putLong(timeLabel, System.currentTimeMillis())
                }
            } else if (handler == retryHandler) {
                var code = executeResult as Int
                if (code == 6 || code == 12) {
                    AnalyticsLogger.logEvent2(
                        "transcription_files_servertrans_failed",
                        "" + (item.audioType) + "#" + UiUtils.toMinutes(item.durationMillis) + "#" + item.getSizeMb(),
                        executeResult.toString()
                    )
                    item.status = 300
                    statusCallback(item, 300)
                    return null
                }
                // These codes drop the status stage without re-adding it and move on to the next
                // handler.
                if (code == 9 || code == 100) {
                    continue
                }
                // Any other code retries. With sourceType 1 after the first call the wait is 30000
                // ms, then 60000 ms after the second.
                handlers.add(0, handler)
                delay(item.sourceType * 30000L)
            } else if (handler == transcribeHandler) {
                val currentTimeMillis = System.currentTimeMillis()
                // A missing upload timestamp defaults to the current time, so the logged elapsed
                // time is zero.
                val uploadTime = MMKV.defaultMMKV().getLong("upload_time:" + item.getFirstSentence(), System.currentTimeMillis())
                val usedTime = currentTimeMillis - uploadTime
                AttributionInfo.remove("upload_time:" + item.getFirstSentence())
                AnalyticsLogger.logEvent2(
                    "transcription_files_servertrans_time",
                    TranscriptionApi.buildEventInfo(item),
                    UiUtils.toMinutes(usedTime).toString()
                )
                // A null result falls through to the remaining handlers, and an exhausted list
                // returns null without calling statusCallback.
                if (executeResult is List<*>) {
                    statusCallback(item, 400)
                    return executeResult
                }
            }
        }
        return null
    }
}
