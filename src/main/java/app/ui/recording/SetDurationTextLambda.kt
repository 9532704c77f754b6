/*
 * Writes the record info's duration, formatted by UiUtils.formatSeconds, into the bar's duration
 * text on every call.
 */
package app.ui.recording

import app.transcribe.ui.UiUtils
import com.cydetro.record.audio.view.RecordFunctionBar
import model.RecordInfo

class SetDurationTextLambda(private val bar: RecordFunctionBar) : (RecordInfo) -> Unit {
    override fun invoke(recordInfo: RecordInfo) {
        bar.durationText.text = UiUtils.formatSeconds(recordInfo.duration)
    }
}
