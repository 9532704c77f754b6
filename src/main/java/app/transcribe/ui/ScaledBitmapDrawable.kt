/*
 * Decodes a resource into a bitmap and draws it scaled uniformly so that it covers the drawable's
 * bounds, optionally centering the overflow. draw recomputes the scale on every call and reuses
 * one Matrix and one Paint between calls. Alpha and the color filter are stored on that Paint, so
 * they apply to every later draw.
 */
package app.transcribe.ui

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

/**
 * Draws a resource bitmap scaled to cover its bounds, optionally centered.
 */
class ScaledBitmapDrawable(
    val resource: Resources,
    val resourceId: Int,
    val centered: Boolean = false) : Drawable() {
    var bitmap = BitmapFactory.decodeResource(resource, resourceId)
    val paint = Paint()
    val matrix = Matrix()
    override fun draw(canvas: Canvas) {
        val bitmapWidth = bitmap.width.toFloat()
        val bitmapHeight = bitmap.height.toFloat()
        val drawableWidth = bounds.width().toFloat()
        val drawableHeight = bounds.height().toFloat()
        val scaleFactor: Float
        var scaledOffsetWidth = 0f
        var scaledOffsetHeight = 0f
        // Cross-multiplying compares the two aspect ratios without dividing. For example, a
        // 200x100 bitmap in 100x100 bounds gives 20000 > 10000, so the wider bitmap is scaled by
        // height: 100/100 = 1.0, and the width offset is (100 - 200) * 0.5 = -50.
        if (bitmapWidth * drawableHeight > drawableWidth * bitmapHeight) {
            scaleFactor = drawableHeight / bitmapHeight
            scaledOffsetWidth = (drawableWidth - bitmapWidth * scaleFactor) * 0.5f
        } else {
            scaleFactor = drawableWidth / bitmapWidth
            scaledOffsetHeight = (drawableHeight - bitmapHeight * scaleFactor) * 0.5f
        }

        matrix.run {
            // The matrix is shared between draws, so it must be cleared before setting this draw's
            // scale.
            reset()
            setScale(scaleFactor, scaleFactor)
            // When not centered, the offsets go unused and the image starts at the canvas origin,
            // extending right or down past the bounds.
            if (this@ScaledBitmapDrawable.centered) {
                postTranslate(scaledOffsetWidth, scaledOffsetHeight)
            }
        }
        canvas.drawBitmap(bitmap, matrix, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * The drawable is always reported as translucent, so whatever lies behind it is still drawn.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        bitmap = BitmapFactory.decodeResource(resource, resourceId)
    }
}
