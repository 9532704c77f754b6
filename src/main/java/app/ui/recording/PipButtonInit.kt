/*
 * Sets up an ImageView as the picture-in-picture button, with padding (30dp in the third
 * applyPadding slot), the PiP icon, and a click that runs PipClickAction for this bar.
 */
package app.ui.recording

import android.widget.ImageView
import app.view.util.DimenUtils
import app.view.util.ViewUtils
import com.cydetro.record.R
import com.cydetro.record.audio.view.RecordFunctionBar

internal class PipButtonInit(private val functionBar: RecordFunctionBar) : Function1<ImageView, Unit> {
    override fun invoke(button: ImageView) {
        val targetButton = button
        ViewUtils.applyPadding(targetButton, 0, 0, DimenUtils.dpToPx(30), 0, 11)
        targetButton.setImageResource(R.drawable.x_home_pip_icon)
        DimenUtils.setOnClickAction(targetButton, PipClickAction(functionBar))
    }
}
