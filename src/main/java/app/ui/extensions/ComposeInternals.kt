/*
 * Converts between numeric codes and platform or graphics values: colour lists become primitive
 * arrays after a stop-count check, integer mode codes become BlendMode or PorterDuff.Mode values,
 * and key actions become action codes. The pointer update adds samples to its x and y trackers and
 * clears both under two conditions.
 */
package app.ui.extensions

// Compose runtime internals (colour stops, blend modes, layout-node root, key-event type,
// velocity tracking) that the decompiler merged into DimenUtils.kt. Nothing in the app calls
// them and their Compose types are not on the class path: kept here, out of the build.

import android.graphics.BlendMode
import android.graphics.PorterDuff
import android.view.KeyEvent
import app.view.util.ViewUtils
import app.ui.extensions.F_2
import app.ui.extensions.q_2
/**
 * Gives one Int per colour, in list order, from each element's a field through
 * ViewUtils.toIntBits.
 */
fun ArrayList<F_2>.toIntArray(): IntArray {
    return IntArray(size) { i -> ViewUtils.toIntBits(this[i].a) }
}

// the colors are not read, only the stops are converted
fun ArrayList<F_2>.toFloatArray(colorStops: List<Float>?): FloatArray? = colorStops?.toFloatArray()

/**
 * Without stops at least two colours are needed, and with stops the counts must match. One colour
 * and no stops throws, three colours with two stops throws, and one colour with one stop passes.
 */
fun validateColorStops(colors: ArrayList<F_2>, colorStops: List<Float>?) {
    if (colorStops == null) {
        if (colors.size < 2) {
            throw IllegalArgumentException("colors must have length of at least 2 if colorStops is omitted.")
        }
    } else if (colors.size != colorStops.size) {
        throw IllegalArgumentException("colors and colorStops arguments must have equal length.")
    }
}

/**
 * Branches are tried from top to bottom and the first match wins, so a code that matches none of
 * them becomes SRC_OVER.
 */
fun Int.toBlendMode(): BlendMode = when {
    q_2.a(this, 0) -> BlendMode.CLEAR
    q_2.a(this, q_2.c) -> BlendMode.SRC
    q_2.a(this, q_2.d) -> BlendMode.DST
    q_2.a(this, q_2.e) -> BlendMode.SRC_OVER
    q_2.a(this, q_2.f) -> BlendMode.DST_OVER
    q_2.a(this, q_2.g) -> BlendMode.SRC_IN
    q_2.a(this, q_2.h) -> BlendMode.DST_IN
    q_2.a(this, q_2.i) -> BlendMode.SRC_OUT
    q_2.a(this, q_2.j) -> BlendMode.DST_OUT
    q_2.a(this, q_2.k) -> BlendMode.SRC_ATOP
    q_2.a(this, q_2.l) -> BlendMode.DST_ATOP
    q_2.a(this, q_2.m) -> BlendMode.XOR
    q_2.a(this, q_2.n) -> BlendMode.PLUS
    q_2.a(this, q_2.o) -> BlendMode.MODULATE
    q_2.a(this, q_2.p) -> BlendMode.SCREEN
    q_2.a(this, q_2.q) -> BlendMode.OVERLAY
    q_2.a(this, q_2.r) -> BlendMode.DARKEN
    q_2.a(this, q_2.s) -> BlendMode.LIGHTEN
    q_2.a(this, q_2.t) -> BlendMode.COLOR_DODGE
    q_2.a(this, q_2.u) -> BlendMode.COLOR_BURN
    q_2.a(this, q_2.v) -> BlendMode.HARD_LIGHT
    q_2.a(this, q_2.w) -> BlendMode.SOFT_LIGHT
    q_2.a(this, q_2.x) -> BlendMode.DIFFERENCE
    q_2.a(this, q_2.y) -> BlendMode.EXCLUSION
    q_2.a(this, q_2.z) -> BlendMode.MULTIPLY
    q_2.a(this, q_2.A) -> BlendMode.HUE
    q_2.a(this, q_2.B) -> BlendMode.SATURATION
    q_2.a(this, q_2.C) -> BlendMode.COLOR
    q_2.a(this, q_2.D) -> BlendMode.LUMINOSITY
    else -> BlendMode.SRC_OVER
}

/**
 * Fewer codes have a case here than in toBlendMode. q_2.t through q_2.D have no branch and give
 * SRC_OVER, q_2.n gives ADD, and q_2.o is tried last, after q_2.s.
 */
fun Int.toPorterDuff(): PorterDuff.Mode = when {
    q_2.a(this, 0) -> PorterDuff.Mode.CLEAR
    q_2.a(this, q_2.c) -> PorterDuff.Mode.SRC
    q_2.a(this, q_2.d) -> PorterDuff.Mode.DST
    q_2.a(this, q_2.e) -> PorterDuff.Mode.SRC_OVER
    q_2.a(this, q_2.f) -> PorterDuff.Mode.DST_OVER
    q_2.a(this, q_2.g) -> PorterDuff.Mode.SRC_IN
    q_2.a(this, q_2.h) -> PorterDuff.Mode.DST_IN
    q_2.a(this, q_2.i) -> PorterDuff.Mode.SRC_OUT
    q_2.a(this, q_2.j) -> PorterDuff.Mode.DST_OUT
    q_2.a(this, q_2.k) -> PorterDuff.Mode.SRC_ATOP
    q_2.a(this, q_2.l) -> PorterDuff.Mode.DST_ATOP
    q_2.a(this, q_2.m) -> PorterDuff.Mode.XOR
    q_2.a(this, q_2.n) -> PorterDuff.Mode.ADD
    q_2.a(this, q_2.p) -> PorterDuff.Mode.SCREEN
    q_2.a(this, q_2.q) -> PorterDuff.Mode.OVERLAY
    q_2.a(this, q_2.r) -> PorterDuff.Mode.DARKEN
    q_2.a(this, q_2.s) -> PorterDuff.Mode.LIGHTEN
    q_2.a(this, q_2.o) -> PorterDuff.Mode.MULTIPLY
    else -> PorterDuff.Mode.SRC_OVER
}

/**
 * Starts at I.I, not at the receiver, and follows v().y links until one is null. The last node's
 * U.c is then passed through B0(), and the !! throws if that gives null.
 */
fun B0.G0_2.findRootNode(): B0.G0_2 {
    var node = I.I
    while (node.v()?.y != null) {
        node.v()?.y!!
        node = node.v()!!.y!!
    }
    return node.U.c.B0()!!
}

/**
 * Only ACTION_DOWN and ACTION_UP have codes; any other action, such as ACTION_MULTIPLE, returns 0.
 */
fun KeyEvent.toKeyInputActionType(): Int = when (action) {
    KeyEvent.ACTION_DOWN -> t0.e_2.d
    KeyEvent.ACTION_UP -> t0.e_2.c
    else -> 0
}

/**
 * c holds the uptime of the previous change. A change for which isLast is false adds its
 * historical samples in list order, then its current position, to both trackers, with a null
 * history counting as empty.
 */
fun w0.f_2.update(change: v0.A_2) {
    if (v0.X_2.a(change)) {
        val xTracker = this.a
        xTracker.d.fill(null, 0, xTracker.d.size)
        xTracker.e = 0
        val yTracker = this.b
        yTracker.d.fill(null, 0, yTracker.d.size)
        yTracker.e = 0
        this.c = 0L
    }

    val isLast = v0.X_2.c(change)
    val uptime = change.b
    if (!isLast) {
        val historical: List<v0.e_2> = change.k ?: emptyList()
        for (i in historical.indices) {
            val point = historical[i]
            val time = point.a
            val position = point.c
            this.a.a(time, k0.e_2.e(position))
            this.b.a(time, k0.e_2.f(position))
        }
        val position = change.l
        this.a.a(uptime, k0.e_2.e(position))
        this.b.a(uptime, k0.e_2.f(position))
    }

    // reset after a gap of more than 40 ms
    if (v0.X_2.c(change) && uptime - this.c > 40L) {
        val xTracker = this.a
        xTracker.d.fill(null, 0, xTracker.d.size)
        xTracker.e = 0
        val yTracker = this.b
        yTracker.d.fill(null, 0, yTracker.d.size)
        yTracker.e = 0
        this.c = 0L
    }
    // This is stored after the checks, so the next gap is measured from this change. With c at
    // 1000, a last change at 1050 clears the trackers, while one at 1030 keeps them.
    this.c = uptime
}

