package app.actions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.cydetro.record.widget.UploadingProgressBar
import androidx.recyclerview.widget.RecyclerView

/**
 * Runs one of several deferred actions on [target], chosen by [kind], with [argument] as its value.
 */
class ActionRunnable(
    val target: Any,
    val argument: Int,
    val kind: Int,
) : Runnable {

    override fun run() {

        // Every kind except 0 and 1 falls to the last branch, and each cast throws
        // ClassCastException if target is not the type that kind expects.
        when (kind) {
            0 -> {
                val sheetBehavior = target as SideSheetBehavior<*>
                // The sheet is looked up when the action runs; if get() returns null, nothing
                // happens.
                sheetBehavior.setState(argument)
            }

            1 -> {
                val bar = target as UploadingProgressBar
                // Argument is a percentage, e.g. 50 gives 0.5, so a 200px-wide bar fills bounds to
                // 100px.
                val fraction = argument / 100f
                bar.bounds.set(
                    0f,
                    0f,
                    bar.measuredWidth.toFloat() * fraction,
                    bar.measuredHeight.toFloat()
                )
                bar.progressProperty.scale = fraction
                // Bounds and fraction change together, then a redraw is requested.
                bar.invalidate()
            }

            else -> {
                val rv = target as RecyclerView.LayoutManager
                // Layout managers that are neither linear nor staggered grid are left untouched.
                when (rv) {
                    is LinearLayoutManager -> rv.scrollToPositionWithOffset(argument, 0)

                    is StaggeredGridLayoutManager -> rv.scrollToPositionWithOffset(argument, 0)
                }
            }
        }
    }
}
