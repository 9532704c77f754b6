/*
 * A row view for one RecordSegment: a caption title with an icon to its right, then subtitle and
 * detail text stacked below. The segment is held in item and read and written through segment.
 * setHighlighted and setSelectedState switch the icon and the text colors. A click runs
 * PlayItemClickAction with this row. onMeasure measures every child first, and onLayout positions
 * each view from the views placed before it, so the order of the layout steps matters.
 */
package com.cydetro.record.play

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.marginLeft
import androidx.core.view.marginTop
import app.view.util.createImageView
import app.view.util.createTextView
import app.view.util.setOnClickAction
import app.ui.extensions.setSelectableBackground
import com.cydetro.record.R
import audio.play.ui.BodyTextStyler
import audio.play.ui.CaptionTextStyler
import audio.play.ui.ImageViewInitializer
import audio.play.ui.PlayItemClickAction
import audio.play.ui.SubtitleTextStyler
import audio.store.RecordSegment
import app.view.util.centerY
import app.view.util.getColorCompat
import app.view.util.halfMeasuredHeight
import app.view.util.layoutAligned
import app.view.util.outerHeight
import app.view.util.outerWidth

class AudioPlayItemLayout(
    context: Context
) : ViewGroup(context) {
    val titleView: AppCompatTextView
    val iconView: AppCompatImageView
    val subtitleView: AppCompatTextView
    val detailView: AppCompatTextView

    /**
     * When highlighted, the icon shows and the subtitle and detail text take colorAccent;
     * otherwise the icon is GONE and both take mine_shaft, so the two texts always match.
     */
    fun setHighlighted(highlighted: Boolean) {
        iconView.run {
            visibility = if (highlighted) View.VISIBLE
            else View.GONE
        }
        detailView.apply {
            val color = if (highlighted)
                getColorCompat(R.color.colorAccent)
            else
                getColorCompat(R.color.mine_shaft)
            subtitleView.setTextColor(color)
            setTextColor(color)
        }
    }

    /**
     * segment is only another name for item, so either one can be read or set by outside code.
     */
    var item: RecordSegment? = null
    var segment: RecordSegment?
        get() = item
        set(value) { item = value }
    val durationView get() = titleView
    fun setSelectedState(selected: Boolean) = setHighlighted(selected)

    init {
        titleView = createTextView(
            initializer = CaptionTextStyler
        )
        iconView = createImageView(
            initializer = ImageViewInitializer
        )
        subtitleView = createTextView(
            initializer = BodyTextStyler
        )
        detailView = createTextView(
            initializer = SubtitleTextStyler
        )
        // This makes the whole row the touch target, with a pressed-state background.
        setSelectableBackground()
        setOnClickAction(
            action = PlayItemClickAction(this)
        )
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        titleView.apply {
            layoutAligned(
                x = marginLeft,
                y = marginTop,
                horizontal = Gravity.START,
                child = this
            )
        }
        // The icon is centred on the title's vertical middle. Example: a title with centerY 30 and
        // a 24 px tall icon give the icon y = 30 - 12 = 18.
        iconView.apply {
            layoutAligned(
                x = titleView.outerWidth + marginLeft,
                y = titleView.centerY - halfMeasuredHeight,
                horizontal = Gravity.START,
                child = this
            )
        }
        subtitleView.apply {
            // Each of the following steps reads the bottom of the view laid out before it, so this
            // order must be kept.
            layoutAligned(
                x = marginLeft,
                y = titleView.bottom + marginTop,
                horizontal = Gravity.START,
                child = this
            )
        }
        detailView.apply {
            layoutAligned(
                x = marginLeft,
                y = subtitleView.bottom + marginTop,
                horizontal = Gravity.START,
                child = this
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        for (index in 0..<childCount) {
            measureChildWithMargins(
                getChildAt(index),
                widthMeasureSpec, 0,
                heightMeasureSpec, 0
            )
        }
        detailView.run {
            // When the detail text is null or empty, it adds no height even though it was measured
            // and still gets laid out. The icon is left out because it sits on the title's row.
            // Example: 20 + 18 + 0 = 38.
            val detailHeight = if (
                text.isNullOrEmpty()
            ) 0 else outerHeight
            val contentHeight = titleView.outerHeight +
                subtitleView.outerHeight +
                detailHeight
            setMeasuredDimension(
                widthMeasureSpec,
                resolveSize(contentHeight, heightMeasureSpec)
            )
        }
    }
}
