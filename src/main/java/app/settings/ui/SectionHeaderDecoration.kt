/*
 * Decorates a list whose adapter uses view type 0 for section headers and 1 for regular items.
 * Each type-1 item that is followed by another type-1 item gets a 0.5dp bottom gap, and onDraw
 * fills that gap with a divider. onDrawOver paints a pinned header band at the top, titled with
 * the first visible item's tag, and pushes the band up as the next header arrives. Paints and the
 * baseline are set once in init.
 */
package app.settings.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.view.util.DimenUtils
import com.cydetro.record.R
import kotlin.math.abs

internal class SectionHeaderDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val sectionPaint: Paint
    private val dividerPaint: Paint
    private val textPaint: Paint
    private val headerHeight = DimenUtils.dp(36)
    private val dividerHeight = DimenUtils.dp(0.5)
    private val textBaseline: Int

    init {
        dividerPaint = Paint()
        dividerPaint.color = context.resources.getColor(R.color.app_outline_variant)
        sectionPaint = Paint()
        sectionPaint.color = context.resources.getColor(R.color.header_background)
        textPaint = Paint()
        textPaint.textSize = DimenUtils.sp(14)
        textPaint.color = context.resources.getColor(R.color.app_on_surface_variant)
        textPaint.typeface = Typeface.create("sans-serif", Typeface.BOLD)
        // Gives the distance from the band's bottom up to the baseline that centers the text: for
        // a 36px band with ascent -13 and descent 4, it is 18 - 9/2 = 14.
        textBaseline = headerHeight / 2 - abs(textPaint.fontMetricsInt.ascent + textPaint.fontMetricsInt.descent) / 2
    }

    private fun isDividerItem(parent: RecyclerView, view: View): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val type = parent.adapter?.getItemViewType(position) ?: -1
        val nextType = parent.adapter?.getItemViewType(position + 1) ?: -1
        // The last item before a header or at the list end gets no divider; with no adapter both
        // types are -1, so nothing is marked.
        return type == 1 && nextType == 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val isDivider = isDividerItem(parent, view)
        if (isDivider) {
            // Reserving the offset keeps the divider drawn in onDraw from overlapping the next
            // item.
            outRect.bottom = dividerHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft.toFloat()
        val right = (parent.right - parent.paddingRight).toFloat()
        for (child in parent.children) {
            val isDivider = isDividerItem(parent, child)
            if (isDivider) {
                val top = child.bottom.toFloat()
                val bottom = top + dividerHeight
                // The line starts 16dp in from the left padding and runs to the right padding
                // edge.
                c.drawRect(left + DimenUtils.dp(16), top, right, bottom, dividerPaint)
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val top = parent.paddingTop + headerHeight
        val lm = parent.layoutManager as? LinearLayoutManager ?: return
        val idx = lm.findFirstVisibleItemPosition()
        // Nothing is drawn without a LinearLayoutManager or without a holder at the first visible
        // position.
        val holder = parent.findViewHolderForLayoutPosition(idx) ?: return
        val section = holder.itemView
        var markerY = top.toFloat()
        val nextType = parent.adapter?.getItemViewType(idx + 1) ?: -1
        // The pinned header is pushed up while the next section header scrolls into it.
        if (nextType == 0) {
            val nextView = parent.findViewHolderForLayoutPosition(idx + 1)?.itemView
            // Example: with paddingTop 0 and a 36px band, a next header whose top is at 20 sets
            // markerY to 20, so the band covers 0 to 20 and the title moves up by 16.
            if (nextView != null && top > nextView.top) {
                markerY = nextView.top.toFloat()
            }
        }
        c.drawRect(
            parent.paddingLeft.toFloat(), parent.paddingTop.toFloat(),
            (parent.right - parent.paddingRight).toFloat(), markerY, sectionPaint
        )
        // A null tag on the first visible item throws here, so any item that can be first visible
        // needs one; the title starts 20dp in from the left padding.
        c.drawText(section.tag!!.toString(), parent.paddingLeft.toFloat() + DimenUtils.dp(20), markerY - textBaseline, textPaint)
    }
}
