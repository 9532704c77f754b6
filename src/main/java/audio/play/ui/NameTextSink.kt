/*
 * Copies a new name into the given TextView on rename, and does nothing on export or delete.
 */
package audio.play.ui

import android.widget.TextView
import app.transcribe.ui.FileActionListener

class NameTextSink(val nameView: TextView) : FileActionListener {
    override fun onRenamed(name: String) {
        nameView.text = name
    }

    override fun onExport() {
    }

    override fun onDelete() {
    }
}
