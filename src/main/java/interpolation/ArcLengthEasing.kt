/*
 * Moves a point along a quarter ellipse, or treats the path as a straight line, from (right,
 * bottom) to (endX, endY) while progress runs from left to top. In the curved case the constructor
 * fills the shared companion table with cumulative arc lengths per degree. It then inverts that
 * table into a 101-step lookup from time fraction to angle fraction, so equal time steps cover
 * equal path length. setProgress must run first, because it stores the sine and cosine that
 * tangentX and tangentY read.
 */
package interpolation

import java.util.Arrays
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

class ArcLengthEasing(
    type: Int,
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
    val endX: Float,
    val endY: Float
) {
    val flipped: Boolean
    val oneOverDeltaTime: Float
    val arcVelocity: Float
    val isLinear: Boolean
    val radiusX: Float
    val radiusY: Float
    val centerX: Float
    val centerY: Float
    val lut: FloatArray
    val arcDistance: Float
    var sinAngle = 0f
    var cosAngle = 0f

    init {
        val dx = endX - right
        val dy = endY - bottom
        // Type 1, type 4 with dy > 0 and type 5 with dy < 0 trace the ellipse from the opposite
        // end, which moves the center corner and negates the radii and both tangents.
        flipped = if (type == 1 || (type == 4 && dy > 0) || (type == 5 && dy < 0)) {
            true
        } else {
            false
        }
        oneOverDeltaTime = 1f / (top - left)
        // Type 3, or an end offset under 0.001 on either axis, counts as linear; centerX and
        // centerY then hold dx and dy per unit of progress, and both radii are NaN.
        isLinear = if (3 == type || abs(dx) < 0.001f || abs(dy) < 0.001f) {
            val dist = hypot(dy, dx)
            arcDistance = dist
            arcVelocity = arcDistance * oneOverDeltaTime
            centerX = dx / (top - left)
            centerY = dy / (top - left)
            lut = FloatArray(101)
            radiusX = Float.NaN
            radiusY = Float.NaN
            true
        } else {
            lut = FloatArray(101)
            val negate = if (flipped) -1 else 1
            radiusX = dx * negate
            radiusY = dy * -negate
            centerX = if (flipped) endX else right
            centerY = if (flipped) bottom else endY
            val robx = endX - right
            val roby = bottom - endY
            var len = 0f
            var x1 = 0f
            var y1 = 0f
            // Accumulate the arc length of the quarter ellipse at each table angle.
            for (index in table.indices) {
                // Each of the 91 shared entries is one degree; x runs from 0 to robx while y falls
                // from roby to 0, and the summed chord lengths approximate the arc length.
                val angle = Math.toRadians(index * 90.0 / (table.size - 1)).toFloat()
                val sin = sin(angle)
                val cos = cos(angle)
                val x = sin * robx
                val y = cos * roby
                if (index > 0) {
                    len += hypot(x - x1, y - y1).toFloat()
                    table[index] = len
                }
                x1 = x
                y1 = y
            }
            arcDistance = len
            // Dividing by the total makes the table rise to 1, so it can be searched by fraction
            // of path length.
            for (index in table.indices) {
                table[index] /= len
            }
            // Invert the normalized arc lengths into a time-to-angle lookup table.
            for (i in lut.indices) {
                val d = i / (lut.size - 1).toFloat()
                // On a miss binarySearch returns -(insertion point) - 1, so start and end bracket
                // d: d = 0.5 between table[44] = 0.49 and table[45] = 0.51 gives -46, a = 44.5 and
                // lut[i] = 44.5 / 90 ≈ 0.494.
                val index = Arrays.binarySearch(table, 0, table.size, d)
                if (index >= 0) {
                    lut[i] = index / (table.size - 1).toFloat()
                } else if (index == -1) {
                    lut[i] = 0f
                } else {
                    val start = -index - 2
                    val end = -index - 1
                    val startValue = table[start]
                    val a = (d - startValue) / (table[end] - startValue) + start
                    lut[i] = a / (table.size - 1)
                }
            }
            arcVelocity = arcDistance * oneOverDeltaTime
            false
        }
    }

    fun setProgress(progress: Float) {
        // Flipped instances count back from top, and the fraction is clamped to 0..1; inside that
        // range f = 0.255 gives position 25.5 and the midpoint of lut[25] and lut[26].
        var f = if (flipped) (top - progress) else (progress - left)
        f = f * oneOverDeltaTime
        if (f <= 0) {
            f = 0f
        } else if (f >= 1) {
            f = 1f
        } else {
            val position = f * (lut.size - 1)
            val index = position.toInt()
            val base = lut[index]
            f = (lut[index + 1] - base) * (position - index) + base
        }
        val angle = f * 1.5707964f
        sinAngle = sin(angle).toFloat()
        cosAngle = cos(angle).toFloat()
    }
    fun tangentX(): Float {
        val dx = radiusX * cosAngle
        val dy = radiusY * -sinAngle
        // The derivative of (radiusX·sin, radiusY·cos) is rescaled so its length equals
        // arcVelocity, and it is negated when flipped.
        val hypot = hypot(dx.toDouble(), dy.toDouble()).toFloat()
        val invLen = arcVelocity / hypot
        var tangentX = dx * invLen
        if (flipped) tangentX = -tangentX
        return tangentX
    }

    fun tangentY(): Float {
        val dx = radiusX * cosAngle
        val dy = radiusY * -sinAngle
        val hypot = hypot(dx.toDouble(), dy.toDouble()).toFloat()
        val invLen = arcVelocity / hypot
        var tangentY = dy * invLen
        if (flipped) tangentY = -tangentY
        return tangentY
    }

    companion object TableHolder {
        // Table used by the ArcLengthEasing for pre-computing the easing path.
        private var sharedTable: FloatArray? = null // 1° increments from 0° to 90°.

        private val table: FloatArray
            get() = sharedTable ?: FloatArray(91).also { sharedTable = it }
    }
}
