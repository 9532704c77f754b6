/*
 * Sets up the summary dialog's close button with padding, margins, a close icon and a click
 * handler that runs the dialog's onClose callback.
 */
package audio.play.ui

import android.widget.ImageView
import com.cydetro.record.R
import com.cydetro.record.play.SummaryProgressDialog
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class DialogCloseButtonInit(
    private val dialog: SummaryProgressDialog
) : Function1<ImageView, Unit> {
    override fun invoke(closeButton: ImageView) {
        closeButton.apply {
            // The same 14dp padding goes on all four sides, so the touch area around the icon
            // grows evenly.
            val padding = DimenUtils.dp(14)
            setPadding(padding, padding, padding, padding)
            ViewUtils.setMargins(
                this,
                DimenUtils.dp(2),
                DimenUtils.dp(10),
                0,
                0,
                12
            )
            setImageResource(R.drawable.close_24)
            DimenUtils.onClick(this, DialogCloseClickListener(dialog))
        }
    }
}
