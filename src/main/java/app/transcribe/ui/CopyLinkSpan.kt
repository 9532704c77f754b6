/*
 * A text span that copies its url to the clipboard as plain text labeled "url" and then shows a
 * confirmation toast. It draws itself as underlined text in the accent color, so it stands out
 * from the surrounding text.
 */
package app.transcribe.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.cydetro.record.R
import com.cydetro.record.utils.AudioDurationLimitedLayout
import app.view.util.ViewUtils

class CopyLinkSpan(val layout: AudioDurationLimitedLayout, val url: String) : ClickableSpan() {
    override fun onClick(widget: View) {
        try {
            // The `as?` cast yields null if the service is not a ClipboardManager, and `?.` then
            // skips the copy.
            val cm = layout.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            cm?.setPrimaryClip(ClipData.newPlainText("url", url))
        } catch (e: Exception) {
        } finally {
            // This runs from finally, so the toast appears even when the copy is skipped or
            // throws.
            ViewUtils.showToast(layout, R.string.link_copied)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ViewUtils.getColor(layout, R.color.colorAccent)
        ds.isUnderlineText = true
    }
}
