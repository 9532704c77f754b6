/*
 * Leading-margin span that reserves no margin. When the line being drawn is the layout's last line
 * and has ellipsized characters, it translates the canvas horizontally by the line start plus the
 * ellipsis width, both computed by PageNavigator.
 */
package app.span

import core.PageNavigator
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan

class EllipsisMarginSpan : LeadingMarginSpan {

    /**
     * Returns zero for first and later lines alike, so the span never indents text.
     */
    override fun getLeadingMargin(first: Boolean): Int {
        return 0
    }

    override fun drawLeadingMargin(
        canvas: Canvas?,
        paint: Paint?,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        // Both are needed to find the line and measure it, so without them nothing is shifted.
        if (layout == null || paint == null) {
            return
        }
        val line = layout.getLineForOffset(start)
        // Only the layout's final line with at least one ellipsized character qualifies; earlier
        // lines, and a last line that fits, are left alone.
        if (line == layout.lineCount - 1 && layout.getEllipsisCount(line) > 0) {
            val lineStart = PageNavigator.lineStart(layout, line, paint)
            val ellipsisWidth = PageNavigator.ellipsisWidth(layout, line, paint)
            // For example, lineStart 12 and ellipsisWidth 8 give tx 20, which shifts the canvas 20
            // pixels right.
            val tx = lineStart + ellipsisWidth
            // Shift the ellipsized last line so it is drawn at the corrected offset
            if (tx != 0F) {
                canvas!!.translate(tx, 0F)
            }
        }
    }

}
