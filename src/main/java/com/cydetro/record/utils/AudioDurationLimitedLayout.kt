/*
 * Builds a sheet that stacks a heading, a duration line and three tip texts in one column, with an
 * icon laid out at the top end corner. onMeasure measures every child, then sums the outer heights
 * of the children kept by NotLayoutViewFilter. onLayout places each stacked view at the previous
 * view's bottom, so measuring must have run first. setDuration stores the number that maxDuration
 * returns and fills the duration text. buildMessage joins a given text with a clickable purchase
 * hint.
 */
package com.cydetro.record.utils

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.core.view.marginLeft
import androidx.core.view.marginTop
import com.cydetro.record.R
import app.view.util.DimenUtils
import app.transcribe.ui.CopyLinkSpan
import app.transcribe.ui.EmptyAction
import app.transcribe.ui.FormattedTextInit
import app.transcribe.ui.HeadingTextInit
import app.transcribe.ui.IconViewInit
import app.transcribe.ui.LinkTextInit
import app.transcribe.ui.NotLayoutViewFilter
import app.transcribe.ui.TitleTextInit
import app.transcribe.ui.TrimmerLinkTextInit
import app.view.util.ViewUtils

class AudioDurationLimitedLayout(context: Context) : ViewGroup(context) {

    /**
     * The JVM setter is renamed because the explicit setDismissCallback below would otherwise
     * clash with the setter Kotlin generates for this property. It holds EmptyAction until a
     * callback is assigned.
     */
    @set:JvmName("assignDismissCallback") var dismissCallback: () -> Unit = EmptyAction
    private val topText =
        DimenUtils.createTextView(
            parent = this,
            width = LayoutParams.MATCH_PARENT,
            height = LayoutParams.WRAP_CONTENT,
            styler = HeadingTextInit
        )
    private val iconView = DimenUtils.createImageView(this, styler = IconViewInit(this))
    private val durationText = DimenUtils.createTextView(this, styler = FormattedTextInit(context, this))
    private val tipOne = DimenUtils.createTextView(this, styler = TitleTextInit)
    private val tipTwo = DimenUtils.createTextView(this, styler = LinkTextInit(this))
    private val tipThree = DimenUtils.createTextView(this, styler = TrimmerLinkTextInit(this))
    /**
     * Stays 0 until setDuration runs; maxDuration exposes it read-only.
     */
    private var duration = 0
    val maxDuration get() = duration
    /** The close icon overlaps the heading's row, so it adds no height. */
    val excludedView get() = iconView
    /**
     * Delegates unchanged to buildMessage, with the url as the leading text.
     */
    fun buildLinkText(url: String) = buildMessage(url)

    // Its texts are light (white70/90, white50): the sheet is a dark page, like the Pro pages.
    init { setBackgroundColor(ViewUtils.getColorCompat(this, R.color.vip_page_background)) }

    // Places the view at its left margin, below the given top plus its top margin.
    private fun layoutStacked(view: View, top: Int) {
        ViewUtils.layoutAligned(
            view.marginLeft,
            top + view.marginTop,
            GravityCompat.START,
            view
        )
    }

    /**
     * The order matters because each stacked call reads the bottom of the view laid out just
     * before. For example, if topText ends at 48 and durationText has an 8px top margin,
     * durationText starts at 56. The icon sits at 0,0 with END gravity, outside the stack.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        layoutStacked(topText, 0)
        ViewUtils.layoutAligned(0, 0, GravityCompat.END, iconView)
        layoutStacked(durationText, topText.bottom)
        layoutStacked(tipOne, durationText.bottom)
        layoutStacked(tipTwo, tipOne.bottom)
        layoutStacked(tipThree, tipTwo.bottom)
    }

    /**
     * Each child is measured with its margins and no used space. resolveSize then fits the summed
     * height to the parent. A sum of 300 gives 250 under AT_MOST 250, and gives 400 under EXACTLY
     * 400.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        children.forEach {
            measureChildWithMargins(it, widthMeasureSpec, 0, heightMeasureSpec, 0)
        }
        val height = children.filter(NotLayoutViewFilter(this)).sumOf { ViewUtils.getOuterHeight(it) }
        setMeasuredDimension(widthMeasureSpec, View.resolveSize(height, heightMeasureSpec))
    }

    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }

    /**
     * The duration is the only format argument of R.string.audio_qtime.
     */
    fun setDuration(duration: Int) {
        this.duration = duration
        this.durationText.text = context.getString(R.string.audio_qtime, duration)
    }

    /**
     * The result is the text, three spaces, and then the click_to_purchase string. A CopyLinkSpan
     * over the whole hint also receives the text. With text "abc" and a 10-character hint, the
     * span covers 6..16 of the result. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out
     * of the span.
     */
    fun buildMessage(text: String): SpannableStringBuilder {
        return SpannableStringBuilder().apply {
            append(text)
            append("   ")
            val hint = ViewUtils.getResourceString(this@AudioDurationLimitedLayout, R.string.click_to_purchase)
            val spannable = SpannableString(hint).also {
                it.setSpan(
                    CopyLinkSpan(this@AudioDurationLimitedLayout, text),
                    0,
                    hint.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            append(spannable)
        }
    }
}
