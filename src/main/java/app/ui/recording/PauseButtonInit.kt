/*
 * Sets the pause icon on an ImageView and sends its clicks to PauseResumeClick, a single shared
 * object with no state of its own.
 */
package app.ui.recording

import android.widget.ImageView
import app.view.util.DimenUtils
import com.cydetro.record.R

internal object PauseButtonInit : Function1<ImageView, Unit> {
    override fun invoke(button: ImageView) {
        val targetButton = button
        targetButton.setImageResource(R.drawable.x_home_pause_icon)
        DimenUtils.setOnClickAction(targetButton, PauseResumeClick)
    }
}
