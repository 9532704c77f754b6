/*
 * Styles a title TextView with the title string, the primary dark color and 20sp bold text.
 */
package app.home.ui

import android.graphics.Typeface
import android.widget.TextView
import app.view.util.ViewUtils.getColorCompat
import app.view.util.ViewUtils.getResourceString
import com.cydetro.record.R

object TitleTextStyle : Function1<TextView, Unit> {
    override fun invoke(textView: TextView) {
        textView.setText(getResourceString(textView, R.string.title))
        textView.setTextColor(getColorCompat(textView, R.color.colorPrimaryDark))
        textView.setTextSize(20f)
        // Passing the current typeface keeps its family and applies bold on top of it.
        textView.setTypeface(textView.typeface, Typeface.BOLD)
    }
}
