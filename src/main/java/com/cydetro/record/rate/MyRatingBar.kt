/*
 * Draws a row of star images: setting numStars builds one image view per star, onMeasure sizes the
 * group to the summed child widths and the tallest child, and onLayout places the children left to
 * right. setRating, reached through selectStar or applyRating, marks the stars up to an index as
 * selected; the listener is only stored and read back here.
 */
package com.cydetro.record.rate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import com.cydetro.record.R
import app.ratedialog.StarImageInit
import app.view.util.createImageView
import app.view.util.layoutAtStart
import app.view.util.outerHeight
import app.view.util.outerWidth

class MyRatingBar(context: Context) : ViewGroup(context) {
    var ratingChangeListener: ((Int) -> Unit)? = null
    var numStars: Int = 0
        set(value) {
            field = value
            for(i in 0 until value) {
                createImageView(StarImageInit(i, this))
            }
        }

    private fun setRating(rating: Int) {
        // Indexes are zero-based and inclusive: rating 2 selects stars 0, 1 and 2. Every child
        // must be an ImageView or the cast throws.
        children.forEachIndexed { index, view ->
            if(index <= rating)
                (view as ImageView).setImageResource(R.drawable.star_selected)
            else
                (view as ImageView).setImageResource(R.drawable.star_unselected)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var widthUsed = 0
        // Five children of outer width 40 land at x 0, 40, 80, 120 and 160.
        children.forEach { it.layoutAtStart(widthUsed, 0); widthUsed += it.outerWidth }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val desiredWidth = View.resolveSize(children.sumOf { it.outerWidth }, widthMeasureSpec)
        // maxOf throws on an empty sequence, so measuring needs numStars above zero.
        val desiredHeight = View.resolveSize(children.maxOf { it.outerHeight }, heightMeasureSpec)
        setMeasuredDimension(desiredWidth, desiredHeight)
    }

    fun selectStar(index: Int) = setRating(index)
    val onRatingChanged get() = ratingChangeListener

    fun setOnRatingChange(block: (Int) -> Unit) {
        ratingChangeListener = block
    }

    companion object {
        @JvmStatic
        fun applyRating(rating: Int, bar: MyRatingBar) { bar.setRating(rating) }
    }
}
