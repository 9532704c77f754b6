/*
 * A text span that copies a DrawStyle onto the TextPaint each time Android asks the span to update
 * the draw state. Fill sets only the paint style. Stroke sets style, width, miter, join, cap and
 * path effect, mapping the drawing library's join and cap values onto Paint constants.
 */
package app.text.style

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

import app.drawing.DrawStyle
import app.drawing.Fill
import app.drawing.Stroke
import app.ui.extensions.NativePathEffect
import app.ui.extensions.StrokeCap
import app.ui.extensions.StrokeJoin

/**
 * UpdateAppearance marks the span as changing appearance only, not text metrics.
 */
internal class PaintStyleSpan(val style: DrawStyle) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(tp: TextPaint?) {
        tp ?: return
        when (val drawStyle = style) {
            Fill -> tp.style = Paint.Style.FILL
            is Stroke -> {
                tp.style = Paint.Style.STROKE
                tp.strokeWidth = drawStyle.width
                tp.strokeMiter = drawStyle.miter
                // Any join or cap outside the three listed falls back to MITER or BUTT.
                tp.strokeJoin = when (drawStyle.join) {
                    StrokeJoin.Miter -> Paint.Join.MITER
                    StrokeJoin.Round -> Paint.Join.ROUND
                    StrokeJoin.Bevel -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                tp.strokeCap = when (drawStyle.cap) {
                    StrokeCap.Butt -> Paint.Cap.BUTT
                    StrokeCap.Round -> Paint.Cap.ROUND
                    StrokeCap.Square -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }
                // A non-null path effect must be a NativePathEffect, and a null one clears the
                // paint's effect.
                tp.pathEffect = (drawStyle.pathEffect as NativePathEffect?)?.nativePathEffect
            }
        }
    }
}
