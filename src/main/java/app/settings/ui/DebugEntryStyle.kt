/*
 * Styles a view as the debug entry: it gets an 8dp top edge, is left disabled, and gets a click
 * listener that can open DebugActivity.
 */
package app.settings.ui

import android.content.Context
import android.content.Intent
import android.view.View
import app.view.util.ViewUtils
import app.view.util.DimenUtils
import com.cydetro.record.more.DebugActivity
import com.cydetro.record.more.ui.AboutLayout

internal class DebugEntryStyle(private val layout: AboutLayout, private val context: Context) : (View) -> Unit {
    override fun invoke(view: View) {
        ViewUtils.setEdges(view, top = DimenUtils.dp(8))
        view.isEnabled = false
        view.setOnClickListener {
            // The flag is read on each click, not at setup, so later changes to debugEnabled take
            // effect without restyling.
            if (layout.debugEnabled) {
                context.startActivity(Intent(context, DebugActivity::class.java))
            }
        }
    }
}
