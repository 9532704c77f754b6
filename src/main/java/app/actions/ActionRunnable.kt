package app.actions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.gms.internal.play_billing.d3_2
import com.google.android.material.sidesheet.SideSheetBehavior
import com.cydetro.record.widget.UploadingProgressBar
import n2.e_2
import o1.p_2
import r3.R0_2

/**
 * Runs one of several deferred actions on [target], chosen by [kind], with [argument] as its value.
 */
class ActionRunnable(
    val target: Any,
    val argument: Int,
    val kind: Int,
) : Runnable {

    override fun run() {

        // Every kind except 0 to 3 falls to the last branch, and each cast throws
        // ClassCastException if target is not the type that kind expects.
        when (kind) {
            0 -> {
                val sheetBehavior = target as SideSheetBehavior<*>
                // The sheet is looked up when the action runs; if get() returns null, nothing
                // happens.
                val sheet = sheetBehavior.o.get()
                if (sheet != null) {
                    sheetBehavior.u(sheet, argument, false)
                }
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
                bar.progressProperty.fraction = fraction
                // Bounds and fraction change together, then a redraw is requested.
                bar.invalidate()
            }

            2 -> {
                val afm = (target as e_2).b
                // Argument is an Android audio focus change: -3 loss with ducking, -2 transient
                // loss, -1 loss, 1 gain; anything else is only logged.
                when (argument) {
                    -3 -> afm.c(4)

                    -2 -> {
                        afm.b(0)
                        afm.c(3)
                    }

                    -1 -> {
                        afm.b(-1)
                        afm.a()
                        afm.c(1)
                    }

                    1 -> {
                        afm.c(2)
                        afm.b(1)
                    }

                    else -> d3_2.q(argument, "Unknown focus change type: ", "AudioFocusManager")
                }
            }

            3 -> (target as p_2).b(argument)
            else -> {
                val rv = target as R0_2
                // Layout managers that are neither linear nor staggered grid are left untouched.
                when (rv) {
                    is LinearLayoutManager -> {
                        rv.x = argument
                        rv.y = 0
                        val savedState = rv.z
                        if (savedState != null) {
                            savedState.w = -1
                        }
                        rv.l0()
                    }

                    is StaggeredGridLayoutManager -> {
                        val lp = rv
                        val savedState = lp.F

                        if (savedState != null) {
                            savedState.z = null
                            savedState.y = 0
                            savedState.w = -1
                            savedState.x = -1
                        }
                        lp.z = argument
                        lp.A = 0
                        rv.l0()
                    }
                }
            }
        }
    }
}
