/*
 * Formats one indexed segment as an SRT-style cue: a 1-based number, the start and end timestamps
 * joined by " --> ", then the text. Index 0 becomes a block starting with "1".
 */
package audio.store

import app.transcribe.ui.UiUtils

object TranscriptLineFormatter : Function1<Pair<Int, RecordSegment>, String> {
    override fun invoke(pair: Pair<Int, RecordSegment>): String {
        val index = pair.first
        val seg = pair.second

        val startStr = UiUtils.formatSrtTimestamp(seg.startTime)
        val endStr = UiUtils.formatSrtTimestamp(seg.endTime)

        val original = seg.text
        return buildString {
            append(index + 1)
            append("\n")
            append(startStr)
            append(" --> ")
            append(endStr)
            append("\n")
            append(original)
        }
    }
}
