/*
 * Marks a text range as a link; clicking it starts PrivacyActivity from the given context.
 */
package app.transcribe.ui

import android.content.Context
import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.cydetro.record.more.PrivacyActivity

/**
 * Opens the privacy page when the linked text is clicked.
 */
class PrivacyLinkSpan(
    private val context: Context,
    private val color: Int
) : ClickableSpan() {

    override fun onClick(widget: View) {
        context.startActivity(Intent(context, PrivacyActivity::class.java))
    }

    /**
     * With no super call, this color replaces the paint's link color and underline is forced on.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = this.color
        ds.isUnderlineText = true
    }
}
