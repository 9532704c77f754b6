/*
 * Draws one divider drawable under attached RecyclerView children, spanning the width between the
 * parent's left and right padding; the drawable's own insets narrow it further.
 */
package app.settings.ui

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.InsetDrawable
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

internal class InsetDividerDecoration(private val drawable: InsetDrawable) : RecyclerView.ItemDecoration() {
    private val bounds = Rect()
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        val childCount = parent.childCount
        val left = parent.paddingLeft
        val right = parent.right - parent.paddingRight
        val lastIndex = childCount - 1
        // The range leaves out index 0 and the last child: with 5 children it visits 1, 2 and 3,
        // and with 2 or fewer it draws nothing.
        for (i in 1..<lastIndex) {
            val child = parent.getChildAt(i) ?: continue
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY keeps the divider under a child while it animates; the divider's
            // bottom sits on that edge and it extends up by its intrinsic height.
            val origin = bounds.bottom + child.translationY.roundToInt()
            drawable.setBounds(left, origin - drawable.intrinsicHeight, right, origin)
            drawable.draw(canvas)
        }
        canvas.restore()
    }
}
