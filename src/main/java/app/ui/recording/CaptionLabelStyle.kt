/*
 * Styles a TextView as the caption label: bottom padding, the caption text in 10sp blue, and a
 * click that shows the select-language toast.
 */
package app.ui.recording

import android.widget.TextView
import app.view.util.DimenUtils
import app.view.util.ViewUtils
import com.cydetro.record.R

internal object CaptionLabelStyle : Function1<TextView, Unit> {
    override fun invoke(label: TextView) {
        val targetLabel = label
        ViewUtils.applyPadding(targetLabel, 0, 0, 0, ViewUtils.dpToPx(2), 7)
        val view = targetLabel
        view.setText(R.string.audio_caption)
        view.setTextSize(10f)
        view.setTextColor(ViewUtils.getColorCompat(view, R.color.blue_100))
        // The click action keeps a reference to this same label and shows its toast against it,
        // whichever view reports the click.
        DimenUtils.setOnClickAction(view, ToastLabelClick(view))
    }
}
