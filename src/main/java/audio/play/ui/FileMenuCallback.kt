/*
 * Handles results from the file menu of the play screen. A rename refreshes the adapter's first
 * row, export only logs an event, and delete navigates back and then logs.
 */
package audio.play.ui

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.cydetro.record.play.AudioPlayLayout
import app.transcribe.ui.FileActionListener
import analytics.AnalyticsLogger

class FileMenuCallback(
    val layout: AudioPlayLayout,
    val context: Context
) : FileActionListener {
    override fun onRenamed(name: String) {
        // Only row 0 is refreshed, and nothing happens when the layout has no adapter.
        layout.adapter?.notifyItemChanged(0)
    }

    override fun onExport() {
        AnalyticsLogger.logEvent2("filespage_export_click");
    }

    override fun onDelete() {
        // Handle delete action
        (context as AppCompatActivity).onBackPressed()
        AnalyticsLogger.logEvent2("filespage_delete");
    }
}
