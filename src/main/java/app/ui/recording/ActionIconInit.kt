/*
 * Sets up an ImageView as the home action button of the record function bar, with padding, the
 * action icon and a click listener bound to that bar.
 */
package app.ui.recording

import android.widget.ImageView
import app.home.ui.IndexedClickListener
import app.view.util.DimenUtils
import app.view.util.ViewUtils
import com.cydetro.record.R
import com.cydetro.record.audio.view.RecordFunctionBar

internal class ActionIconInit(private val functionBar: RecordFunctionBar) : Function1<ImageView, Unit> {
    override fun invoke(button: ImageView) {
        val targetButton = button
        ViewUtils.applyPadding(targetButton, DimenUtils.dpToPx(30), 0, 0, 0, 14)
        val view = targetButton
        view.setImageResource(R.drawable.x_home_action_icon)
        // The listener gets the function bar and the value 14, so clicks go through
        // IndexedClickListener rather than a direct action.
        view.setOnClickListener(IndexedClickListener(functionBar, 14))
    }
}
