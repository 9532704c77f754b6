/*
 * Styles the left footer link as an underlined terms-of-service label. It gets a 42dp left and
 * 10dp bottom margin, 11sp text in a fixed hex color, and window-inset handling.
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

internal class FooterLeftInit(val context: Context): (TextView) -> Unit {
    override fun invoke(view: TextView) = view.run {
        setMargins(left = dpToPx(42), bottom = dpToPx(10))
        setText(R.string.subscription_terms_of_service)
        this.setTextSize(11f)
        setTextColor(Color.parseColor("#8B8B8B"))
        setupWindowInsets()
        paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Tapping the label opens the terms page through TermsClickAction, using the context
        // captured when this initializer was built.
        setOnClickAction(TermsClickAction(this@FooterLeftInit.context))
    }
}
