/*
 * Sets up an ImageView as the translate button, with padding, the translate icon, and a click
 * wired to TranslateButtonClick using the same context and bar. The button starts GONE, so it
 * takes up no layout space until its visibility is changed.
 */
package app.ui.recording

import android.view.View
import android.content.Context
import android.widget.ImageView
import app.view.util.DimenUtils
import app.view.util.ViewUtils
import com.cydetro.record.R
import com.cydetro.record.audio.view.RecordFunctionBar

internal class TranslateButtonInit(private val context: Context, private val functionBar: RecordFunctionBar) : Function1<ImageView, Unit> {
    override fun invoke(button: ImageView) {
        val targetButton = button
        ViewUtils.applyPadding(targetButton, DimenUtils.dpToPx(30), 0, 0, 0, 14)
        val view = targetButton
        view.setImageResource(R.drawable.x_home_trans_icon)
        DimenUtils.setOnClickAction(view, TranslateButtonClick(context, functionBar))
        view.setVisibility(View.GONE)
    }
}
