/*
 * Handles file actions for one record item view. A rename updates the shown title, while export
 * and delete clicks only log analytics events here.
 */
package app.ui.recording

import analytics.AnalyticsLogger
import app.transcribe.ui.FileActionListener
import com.cydetro.record.audio.view.RecordItemView

class RecordItemActions(private val itemView: RecordItemView) : FileActionListener {
    override fun showName(rename: String) {
        itemView.titleView.text = rename
    }

    override fun onExportClick() {
        AnalyticsLogger.logEvent("files_home_export")
    }

    override fun onDeleteClick() {
        AnalyticsLogger.logEvent("files_home_delete")
    }
}
