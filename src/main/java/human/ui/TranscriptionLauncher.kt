/*
 * Opens the human transcription screen for a record id, passing the id as the "id" extra.
 */
package human.ui

import android.content.Context
import android.content.Intent

import com.cydetro.record.home.MainActivity
import com.cydetro.record.human.HumanTranscriptionActivity

object TranscriptionLauncher {
    fun launch(
        context: Context,
        recordId: Long?
    ) {
        if (recordId == null) return
        val intent = Intent(context, HumanTranscriptionActivity::class.java).apply {
            putExtra("id", recordId)
        }
        // Only a MainActivity context launches, through its secondLauncher; other contexts, or a
        // null launcher, do nothing.
        val activity = if (context is MainActivity) context else null
        activity?.secondLauncher?.launch(intent)
    }
}
