/*
 * Styles a subtitle TextView with a fixed colour resource, 14sp size and the sans-serif-medium
 * family at normal style.
 */
package app.home.ui

import android.graphics.Typeface
import android.widget.TextView
import app.view.util.ViewUtils

object SubtitleTextStyler : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.setTextColor(ViewUtils.getColor(view, 2131100473))
        view.textSize = 14.0f
        view.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    }
}
