/*
 * Styles a title TextView as white 17sp text at weight 600, with padding set through ViewUtils
 * whose first value is 12dp.
 */
package app.home.ui

import android.graphics.Color
import android.widget.TextView
import app.view.util.ViewUtils

object TitleTextStyler : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        val textView = view
        ViewUtils.setPadding(textView, ViewUtils.dpToPx(12), 0, 0, 0, 14)
        view.setTextColor(Color.WHITE)
        view.textSize = 17.0f
        ViewUtils.setFontWeight(view, 600)
    }
}
