/*
 * Writes upload progress into the loading dialog's message.
 */
package human.ui

import com.cydetro.record.R
import com.cydetro.record.human.HumanTranscriptionLayout

class ProgressMessageFormatter(
    private val layout: HumanTranscriptionLayout
) : Function1<Int?, Unit> {

    override fun invoke(progress: Int?) {
        val dialog = layout.loadingDialog
        // For 42 the message is the processing text, then " 42%", a newline and the please-wait
        // text. %% prints a literal percent sign, and a null progress throws.
        val message = String.format(
            "%s %d%%\n%s",
            dialog.context.getString(R.string.upload_processing),
            progress!!,
            dialog.context.getString(R.string.upload_please_wait)
        )
        dialog.layout.setMessage(message)
    }
}
