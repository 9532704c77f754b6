/*
 * Styles the right footer link as an underlined privacy label. It gets only a 42dp right margin,
 * 11sp text in a fixed hex color, and window-inset handling.
 */
package vip.style

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.widget.TextView
import app.view.util.dpToPx
import app.view.util.setOnClickAction
import app.view.util.setMargins
import app.view.util.setupWindowInsets
import com.cydetro.record.R

internal class FooterRightInit(val context: Context): (TextView) -> Unit {
    override fun invoke(view: TextView) = view.run {
        setMargins(right = dpToPx(42))
        setText(R.string.subscription_privacy)
        this.setTextSize(11f)
        setTextColor(Color.parseColor("#8B8B8B"))
        setupWindowInsets()
        paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Tapping the label opens the privacy policy through PrivacyClickAction, using the context
        // captured at construction.
        setOnClickAction(PrivacyClickAction(this@FooterRightInit.context))
    }
}
