package human.ui

import android.app.Activity
import app.view.util.showToast
import com.cydetro.record.R
import com.cydetro.record.human.HumanTranscriptionLayout

/** Order placed: the page closes with RESULT_OK (MainActivity then shows SubmitSuccessLayout); failed: a toast. */
class SubmitResultHandler(private val layout: HumanTranscriptionLayout) : (Int?) -> Unit {
    override fun invoke(result: Int?) {
        // Null, which is the reset value before each send, and any other value do nothing.
        when (result) {
            1 -> (layout.context as? Activity)?.run {
                // RESULT_OK tells the caller to show the success page.
                setResult(Activity.RESULT_OK)
                finish()
            }
            -1 -> layout.showToast(R.string.oops)
        }
    }
}
