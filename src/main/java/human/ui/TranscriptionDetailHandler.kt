/*
 * Observer callback that passes each detail value, null included, to
 * HumanTranscriptionLayout.bindDetail for the given layout.
 */
package human.ui

import com.cydetro.record.human.HumanTranscriptionLayout

class TranscriptionDetailHandler(
    private val layout: HumanTranscriptionLayout
) : Function1<TranscriptionRecord?, Unit> {

    override fun invoke(detail: TranscriptionRecord?) {
        HumanTranscriptionLayout.bindDetail(layout, detail)
    }
}
