/*
 * Opens the audio of the ExportLayout's current entity with the context's openFile, then logs an
 * audio export event. The entity with row id 1 is served from a raw resource that is copied to
 * app-specific external storage; other entities open their stored audioPath.
 */
package app.vip.ui

import android.content.Context
import analytics.AnalyticsLogger.logEvent
import audio.store.AudioItem as MediaEntity
import com.cydetro.record.R
import com.cydetro.record.vip.ExportLayout
import files.openFile
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class ExportAudioAction(
    val layout: ExportLayout,
    val context: Context,
) : () -> Unit {

    override fun invoke() {
        val ctx: Context = this.context
        val l: ExportLayout = this.layout
        val entity: MediaEntity? = l.entity
        if (entity != null && entity.rowId == 1L) {
            // The entry with id 1 is backed by the bundled example recording, copied out of the raw resources first.
            val audioDir: File? = ctx.getExternalFilesDir("audio")

            val outputPath = "$audioDir/example.mp3"
            val inputStream: InputStream = ctx.resources.openRawResource(R.raw.example)

            var file: File?
            try {

                file = File(outputPath)
                // The copy is written only when the file is absent, so later calls open the
                // existing file.
                if (!file.exists()) {

                    val outputStream: OutputStream = FileOutputStream(file)

                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    while ((inputStream.read(buffer).also { bytesRead = it }) != -1) {
                        outputStream.write(buffer, 0, bytesRead)
                    }

                    inputStream.close()
                    outputStream.close()
                }
            } catch (e: IOException) {
                // On an I/O failure, file becomes null, and that null is still passed to openFile
                // below.
                file = null
            }
            ctx.openFile(file)
        } else if (entity?.audioPath != null) {
            ctx.openFile(File(entity.audioPath!!))
        }
        logEvent("filespage_export_type", "audio")
    }
}
