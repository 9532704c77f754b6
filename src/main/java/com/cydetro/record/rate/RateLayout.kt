/*
 * Builds a rating panel from an icon, a title, a subtitle, a five-star bar, a 34dp pulse view and
 * four text views, positioned by hand. layoutMode picks one of two arrangements: mode 0 stacks
 * icon, title, subtitle and bar and places the pulse view on the bar's right edge, while any other
 * value adds the four option views below the bar. onMeasure must run before onLayout because every
 * position comes from measured sizes and from the bottoms of views laid out just before. When the
 * content is too tall, the subtitle is hidden.
 */
package com.cydetro.record.rate

import app.ratedialog.BodyStyle
import app.ratedialog.EmptyAction
import app.ratedialog.HeaderStyle
import app.ratedialog.ImageStyle
import app.ratedialog.MessageStyle
import app.ratedialog.NonControlFilter
import app.ratedialog.PulseAnimation
import app.ratedialog.RateButtonStyle
import app.ratedialog.RatingUpdate
import app.ratedialog.SubtitleStyle
import app.ratedialog.TitleStyle
import android.animation.ObjectAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.marginTop
import com.cydetro.record.R
import app.view.util.createImageView
import app.view.util.createTextView
import app.view.util.createView
import app.view.util.dp
import app.view.util.getHorizontalMargins
import app.view.util.layoutAligned
import app.view.util.outerHeight
import app.view.util.setMargins

class RateLayout(
    context: Context) : ViewGroup(context) {
    var animator: ObjectAnimator? = null
    /**
     * The JvmName annotations keep this property's accessors from overriding ViewGroup's own
     * getLayoutMode and setLayoutMode.
     */
    @get:JvmName("getRateLayoutMode") @set:JvmName("setRateLayoutMode") var layoutMode = 0
    var dismissCallback: () -> Unit = EmptyAction
    /**
     * Six entries each; the first two labels point to the same string.
     */
    val iconIds = arrayOf(
        R.drawable.em0, R.drawable.em1,
        R.drawable.em2, R.drawable.em3,
        R.drawable.em4, R.drawable.em5)
    val labelIds = arrayOf(
        R.string.dialog_rating_title,
        R.string.dialog_rating_title,
        R.string.dialog_rating_title_2star,
        R.string.dialog_rating_title_3star,
        R.string.dialog_rating_title_4star,
        R.string.dialog_rating_title_5star)
    val iconView = createImageView(ImageStyle)
    val titleView = createTextView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, HeaderStyle)
    val subtitleView = createTextView(MessageStyle(context))
    val ratingBar = MyRatingBar(context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setMargins(top = 16.dp, bottom = 26.dp)
        numStars = 5
        // The bar adds itself as a child during construction, so it is in place before init runs.
        this@RateLayout.addView(this)
        setOnRatingChange(RatingUpdate(this@RateLayout))
    }
    val dismissButton = createView(34.dp, 34.dp, PulseAnimation(this@RateLayout))
    val option1 = createTextView(TitleStyle)
    val option2 = createTextView(BodyStyle(context))
    val option3 = createTextView(ViewGroup.LayoutParams.MATCH_PARENT, 42.dp, SubtitleStyle(this@RateLayout))
    val option4 = createTextView(ViewGroup.LayoutParams.MATCH_PARENT, 42.dp, RateButtonStyle(this@RateLayout, context))
    var rating = 0
    /**
     * Alias that reads and writes the animator field; onDismiss below does the same for
     * dismissCallback.
     */
    var pulseAnimator: ObjectAnimator? get() = animator; set(value) { animator = value }
    var onDismiss: () -> Unit get() = dismissCallback; set(value) { dismissCallback = value }
    /**
     * Read-only second names for existing views and arrays; rateButton, for example, returns
     * option4.
     */
    val pulseView get() = dismissButton
    val rateImage get() = iconView
    val rateImages get() = iconIds
    val rateTexts get() = labelIds
    val rateTextView get() = option1
    val messageView get() = option2
    val cancelButton get() = option3
    val rateButton get() = option4

    init {
        setBackgroundResource(R.drawable.bg_rating_dialog)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var iconLayoutX: Int; var iconLayoutY: Int

        if(layoutMode == 0) {
            // Centers the icon and then shifts it right by 10dp: width 300 and icon 80 give 110
            // plus 10dp.
            iconLayoutX = (r-l-iconView.measuredWidth)/2 + 10.dp
            iconLayoutY = iconView.marginTop
            iconView.layoutAligned(iconLayoutX, iconLayoutY, Gravity.START)
            // Each view's top is taken from the bottom of the view laid out before it, so this
            // order must be kept.
            titleView.layoutAligned(titleView.marginLeft, iconView.bottom + titleView.marginTop, Gravity.START)
            subtitleView.layoutAligned(0, titleView.bottom + subtitleView.marginTop, Gravity.CENTER_HORIZONTAL)
            ratingBar.layoutAligned(0, titleView.bottom + subtitleView.outerHeight + ratingBar.marginTop, Gravity.CENTER_HORIZONTAL)
            // Puts the pulse view's right edge on the bar's right edge at the bar's top; the
            // option views are not laid out in this mode.
            dismissButton.layoutAligned(ratingBar.right-dismissButton.measuredWidth, ratingBar.top, Gravity.START)
        }
        else {
            iconLayoutX = iconView.marginRight
            iconLayoutY = iconView.marginTop
            iconView.layoutAligned(iconLayoutX, iconLayoutY, Gravity.END)
            titleView.layoutAligned(titleView.marginLeft, titleView.marginTop, Gravity.START)
            subtitleView.layoutAligned(subtitleView.marginLeft, titleView.bottom + subtitleView.marginTop, Gravity.START)
            ratingBar.layoutAligned(0, titleView.bottom + subtitleView.outerHeight + ratingBar.marginTop, Gravity.CENTER_HORIZONTAL)

            option1.layoutAligned(option1.marginLeft, ratingBar.bottom + option1.marginTop, Gravity.START)
            option2.layoutAligned(option2.marginLeft, option1.bottom + option2.marginTop, Gravity.START)
            option3.layoutAligned(option3.marginLeft, option2.bottom + option3.marginTop, Gravity.START)
            // The fourth option shares the third option's top, so the two sit in one row.
            option4.layoutAligned(option4.marginRight, option3.top, Gravity.END)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        children.filter(NonControlFilter(this)).forEach { measureChild(it, widthMeasureSpec, heightMeasureSpec) }
        // the two bottom buttons share the remaining width equally
        val b1margins = option3.getHorizontalMargins() + option4.getHorizontalMargins()
        // Example: width 320 and margins totalling 40 give each button exactly 140.
        val b1width = (MeasureSpec.getSize(widthMeasureSpec) - b1margins) / 2
        val buttonWidthSpec = MeasureSpec.makeMeasureSpec(b1width, MeasureSpec.EXACTLY)
        measureChild(option3, buttonWidthSpec, heightMeasureSpec)
        measureChild(option4, buttonWidthSpec, heightMeasureSpec)

        // measureChildWithMargins casts to MarginLayoutParams, so these three views need such
        // params.
        measureChildWithMargins(titleView, widthMeasureSpec, 0, heightMeasureSpec, 0)
        measureChildWithMargins(subtitleView, widthMeasureSpec, 0, heightMeasureSpec, 0)
        measureChildWithMargins(option2, widthMeasureSpec, 0, heightMeasureSpec, 0)

        var desiredHe = 0
        if(layoutMode == 0) {
            desiredHe = iconView.outerHeight + titleView.outerHeight + subtitleView.outerHeight + ratingBar.outerHeight
        } else {
            // The fourth option is left out because it shares a row with the third, and the pulse
            // view overlaps the bar, so neither adds height.
            desiredHe = titleView.outerHeight + subtitleView.outerHeight + ratingBar.outerHeight + option1.outerHeight + option2.outerHeight + option3.outerHeight
        }
        // drop the subtitle when everything does not fit
        if(desiredHe > MeasureSpec.getSize(heightMeasureSpec)) {
            // Example: limit 500, total 540 and subtitle 60 leave 480. Nothing in this class makes
            // the subtitle visible again.
            desiredHe -= subtitleView.outerHeight
            subtitleView.visibility = View.GONE
        }
        // resolveSize keeps the height within the spec's limit when the mode is AT_MOST or
        // EXACTLY.
        setMeasuredDimension(widthMeasureSpec, View.resolveSize(desiredHe, heightMeasureSpec))
    }

}
