/*
 * Configures the settings list: a ConcatAdapter shows PluginListAdapter rows before MenuAdapter
 * rows, with inset hairline dividers between them and overscroll effects turned off.
 */
package app.settings.ui

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.view.util.ViewUtils
import app.view.util.DimenUtils
import com.cydetro.record.R
import com.cydetro.record.more.ui.MoreLayout

internal class MoreListSetup(private val layout: MoreLayout) : (RecyclerView) -> Unit {
    override fun invoke(view: RecyclerView) {
        // Without a header the list gets 46dp of top padding; with one, no padding is set here.
        if (!layout.hasHeader) {
            view.setPadding(0, DimenUtils.dp(46), 0, 0)
        }
        view.adapter = ConcatAdapter(
            PluginListAdapter(), MenuAdapter(layout)
        )
        val gd = GradientDrawable()
        gd.shape = GradientDrawable.RECTANGLE
        gd.setColor(ViewUtils.color(view, R.color.app_outline_variant))
        // The shape has no intrinsic width and a 0.5dp height, which InsetDividerDecoration uses
        // as the line thickness; the InsetDrawable then trims 16dp from each side.
        gd.setSize(0, DimenUtils.dp(0.5))
        val inset = DimenUtils.dp(16)
        val divider = InsetDrawable(gd, inset, 0, inset, 0)
        val decoration = InsetDividerDecoration(divider)
        view.addItemDecoration(decoration)
        view.overScrollMode = View.OVER_SCROLL_NEVER
    }
}
