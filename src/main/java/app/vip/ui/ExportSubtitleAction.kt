/*
 * Saves the ExportLayout entity's paragraphs as SRT text in a file named after the entity's
 * language, shares that file, and logs an srt export event.
 */
package app.vip.ui

import android.content.Context
import analytics.AnalyticsLogger.logEvent
import audio.store.TranscriptLineFormatter
import com.cydetro.record.vip.ExportLayout
import files.saveTextFile
import files.shareFile
import java.io.File

class ExportSubtitleAction(
    val layout: ExportLayout
) : () -> Unit {
    override fun invoke() {
        val ctx: Context = this.layout.context
        val lang: String? = this.layout.entity?.language
        val finalPath: String = "$lang.srt"

        val entity = layout.entity
        val text: String? = if (entity != null) {
            // Each paragraph is paired with its zero-based index for TranscriptLineFormatter, and
            // the entries are joined with a blank line between them; null paragraphs give an empty
            // string.
            entity.paragraphs
                ?.mapIndexed { idx, line -> Pair(idx, line) }
                ?.joinToString("\n\n", transform = TranscriptLineFormatter)
                ?: ""
        } else {
            null
        }
        val file: File =
            saveTextFile(ctx, finalPath, text)
        layout.context.shareFile(file)

        logEvent("filespage_export_type", "srt")
    }
}
