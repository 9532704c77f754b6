/*
 * A styling function that turns a TextView into an underlined 11sp gray view_code link with a 42dp
 * end margin. A click opens the captured context through OpenContextOnClick.
 */
package vip.style

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.widget.TextView

import app.view.util.dpToPx
import app.view.util.setOnClickAction
import app.view.util.setMargins
import app.view.util.setThemedInsets

import com.cydetro.record.R

internal class StyleLinkTextView(val context: Context) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.setMargins(end = 42.dpToPx())
        view.setText(R.string.view_code)
        view.textSize = 11f
        view.setTextColor(Color.parseColor("#8B8B8B"))
        view.setThemedInsets()
        // Assigning flags replaces every existing paint flag with the underline flag rather than
        // adding it.
        view.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        view.setOnClickAction(OpenContextOnClick(context))
    }

}
