/*
 * Gives a view a plain black background in the dark theme and the navi_bottom_shadow drawable
 * otherwise, so the shadow only appears in the light theme.
 */
package audio.play.ui

import android.view.View
import com.cydetro.record.R
import app.view.util.DimenUtils
import app.view.util.ViewUtils

object ViewBackgroundInit : Function1<View, Unit> {
    override fun invoke(view: View) {
        if (DimenUtils.isDarkTheme(view)) {
            view.setBackgroundColor(ViewUtils.getColor(view, R.color.black))
        } else {
            view.setBackgroundResource(R.drawable.navi_bottom_shadow)
        }
    }
}
