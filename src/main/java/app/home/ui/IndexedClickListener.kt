package app.home.ui

import android.view.View
import com.cydetro.record.audio.view.RecordFunctionBar

/** Click on a recording bar button chosen by [index]; 14 is the stop button: ends the recording. */
class IndexedClickListener(private val functionBar: RecordFunctionBar, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any other index does nothing. The stop call passes an empty string.
        if (index == 14) functionBar.functionBarHelper.stopRecording("")
    }
}
