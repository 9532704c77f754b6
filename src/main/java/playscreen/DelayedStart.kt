package playscreen

import android.view.View
import com.cydetro.record.play.AudioPlayLayout
import human.ui.EnglishTranscriptChecker

/** Shows the play screen's expert-transcription banner and its close badge, if the record still qualifies. */
class DelayedStart(private val layout: AudioPlayLayout) : Runnable {
    override fun run() {
        // Checked when the post runs, not when it was scheduled, so a record that no longer
        // qualifies shows nothing.
        if (!EnglishTranscriptChecker.isEnglishRecord(layout.audio)) return
        layout.guideLayout.visibility = View.VISIBLE
        layout.badgeView.visibility = View.VISIBLE
    }
}
