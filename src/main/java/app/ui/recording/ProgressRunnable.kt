package app.ui.recording

import android.view.View
import attribution.AttributionInfo
import audio.store.AudioItem
import com.cydetro.record.audio.dao.AudioDatabase
import com.cydetro.record.audio.view.RecordItemView

/**
 * Ends a finished transcription's row (status 400): the progress bar goes, the task's progress
 * keys are dropped, and the recording becomes a normal one (status 0) that can be played.
 */
class ProgressRunnable(private val itemView: RecordItemView, private val item: AudioItem) : Runnable {
    override fun run() {
        itemView.progressBar.visibility = View.GONE
        // Keys are stored under the first sentence and under target_ plus it; with no first
        // sentence nothing is removed.
        item.getFirstSentence()?.let {
            AttributionInfo.remove(it)
            AttributionInfo.remove("target_$it")
        }
        // Memory and database are both set to 0, so the row and the stored record agree.
        item.status = 0
        AudioDatabase.instance.audioDao().updateStatus(0, item.rowId)
    }
}
