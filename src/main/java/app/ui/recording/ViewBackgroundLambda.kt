package app.ui.recording

import android.view.View
import app.view.util.DimenUtils
import app.view.util.ViewUtils

/**
 * Paints the view either with a solid color or with a background drawable.
 */
object ViewBackgroundLambda : (View) -> Unit {

    /**
     * The check runs once at call time; the background does not update if the preference changes
     * later.
     */
    override fun invoke(view: View) {
        if (DimenUtils.prefersSolidBackground(view)) {
            view.setBackgroundColor(ViewUtils.colorOf(view, 2131099789))
        } else {
            view.setBackgroundResource(2131230841)
        }
    }
}
