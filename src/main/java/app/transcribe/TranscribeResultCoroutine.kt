/*
 * Downloads the transcription for an item and logs the download time. On success it turns each
 * result into a paragraph segment and a keyword, sets status 400, saves a target value and logs
 * the end-to-end time. A null result is logged as a failure and sets status 300.
 */
package app.transcribe

import analytics.AnalyticsLogger
import app.transcribe.ui.UiUtils
import audio.core.TranscriptionApi
import audio.store.AudioItem
import audio.store.RecordSegment
import com.cydetro.record.audio.dao.TransResult
import com.tencent.mmkv.MMKV
import attribution.AttributionInfo

class TranscribeResultCoroutine : suspend (AudioItem) -> List<TransResult>? {
    public override suspend fun invoke(audioItem: AudioItem): List<TransResult>? {
        val startTime: Long = System.currentTimeMillis()
        // Throws NullPointerException before any logging when the item has no first sentence.
        val transResult: List<TransResult>? = TranscriptionApi.fetchResult(audioItem.getFirstSentence()!!, 2)
        AnalyticsLogger.logEvent2(
            "transcription_files_download_time",
            "" + audioItem.audioType + "#" + UiUtils.toMinutes(audioItem.durationMillis) + "#" + audioItem.getSizeMb(),
            (System.currentTimeMillis() - startTime).toString()
        )
        // An empty list is still non-null, so it counts as success and leaves paragraphs and
        // keywords empty.
        if (transResult != null) {
            AnalyticsLogger.logEvent2(
                "transcription_files_servertrans_success",
                TranscriptionApi.buildEventInfo(audioItem)
            )
            val recordSegmentList: MutableList<RecordSegment> = ArrayList<RecordSegment>()
            val stringList: MutableList<String> = ArrayList<String>()
            for (result: TransResult in transResult) {
                val sentence: String? = result.sentence
                val wordTimestamps: List<Int?>? = result.word_timestamps
                // Example: word_timestamps [120, 480] and word_timestamps_eds [300, 900] give
                // start 120 and end 900. A missing list or a null entry gives 0.
                val start: Int = wordTimestamps?.getOrNull(0) ?: 0
                val wordTimestampsEds: List<Int?>? = result.word_timestamps_eds
                val end: Int = wordTimestampsEds?.lastOrNull() ?: 0
                recordSegmentList.add(
                    RecordSegment(
                        sentence,
                        0,
                        start,
                        end,
                        null as List<String?>?
                    )
                )
                // Only non-null sentences become keywords, so keywords can be shorter than
                // paragraphs and no longer line up with them by index.
                result.sentence?.let { stringList.add(it) }
            }
            audioItem.paragraphs = recordSegmentList
            audioItem.keywords = stringList
            audioItem.status = 400
            val firstSentence: String? = audioItem.getFirstSentence()
            if (firstSentence != null) {
                AttributionInfo.saveInt(100, "target_" + firstSentence)
            }
            val currentTimeMillis: Long = System.currentTimeMillis()
            // Keyed by sentences[0] rather than getFirstSentence(); with no stored start time the
            // elapsed value comes out near zero.
            val s: String = "time_" + (audioItem.sentences?.getOrNull(0) ?: "")
            val wholeRUsedTime: Long =
                currentTimeMillis - MMKV.defaultMMKV().getLong(s, System.currentTimeMillis())

            AttributionInfo.remove(
                "time_" + (audioItem.sentences?.getOrNull(0) ?: "")
            )
            AnalyticsLogger.logEvent2(
                "transcription_files_whole_time",
                "" + audioItem.audioType + "#" + UiUtils.toMinutes(audioItem.durationMillis) + "#" + audioItem.getSizeMb(),
                wholeRUsedTime.toString()
            )
            return transResult
        }
        AnalyticsLogger.logEvent2(
            "transcription_files_servertrans_failed",
            TranscriptionApi.buildEventInfo(audioItem)
        )
        audioItem.status = 300
        // transResult is null on this path, so the caller receives null.
        return transResult
    }
}
