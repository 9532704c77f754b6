/*
 * A lifecycle-aware card that shows a summary's key points as a numbered and lettered outline and
 * then its conclusion, each under a label, above a 42dp view set up by SummaryStyle. bindSummary
 * hides the card for null; otherwise it builds one spanned string from the points and sub-points,
 * sets the conclusion and refreshes the access flag. Measuring and layout stack every child
 * vertically inside 16dp side and 8dp top and bottom padding, on a rounded background drawn with
 * an accent stroke.
 */
package com.cydetro.record.play.summary

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.core.view.marginLeft
import androidx.core.view.marginTop
import com.cydetro.record.R
import com.cydetro.record.audio.viewmodel.MainViewModel
import com.cydetro.record.widget.LifecycleViewGroup
import app.subs.VipManager
import summary.ContentStyle
import summary.LabelStyle
import summary.LineHeightStyle
import summary.ModelProvider
import summary.SummarizeProcess
import summary.SummaryStyle
import app.view.util.createTextView
import app.view.util.dpToPx
import app.view.util.dpToPxFloat
import app.view.util.setRoundedBackground
import app.view.util.getColorCompat
import app.view.util.layoutAligned
import app.view.util.outerHeight
import app.view.util.paddingVertical

class SummaryLayout(context: Context) : LifecycleViewGroup(context) {

    /**
     * Activity-scoped, so the context must be a ComponentActivity, and callers share the
     * activity's instance.
     */
    val viewModel by (this.context as ComponentActivity).viewModels<MainViewModel>(
        factoryProducer = ModelProvider(context)
    )
    private val letterLabels = ('a'..'z').toList()

    private val contentView: AppCompatTextView
    private val headerView: AppCompatTextView
    private var enabled: Boolean
    /**
     * Reflects access as checked at construction or at the last non-null bind, not any change made
     * since.
     */
    val isVip get() = enabled

    init {
        createTextView(textSetup = LabelStyle(R.string.keypoints))
        contentView = createTextView(textSetup = LineHeightStyle)
        createTextView(textSetup = LabelStyle(R.string.conclusion))
        headerView = createTextView(textSetup = ContentStyle)
        createTextView(MATCH_PARENT, dpToPx(42), SummaryStyle(this))
        enabled = VipManager.checkAccess()
        setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(8))
        setRoundedBackground(dpToPxFloat(16), 1,
            getColorCompat(R.color.summary_accent), getColorCompat(R.color.c1a1a1a))
    }

    fun update(content: SummarizeProcess?) = bindSummary(content)

    fun bindSummary(content: SummarizeProcess?) {
        // Visibility is set before the null check, so null hides the card and any summary shows
        // it.
        visibility = if (content != null) View.VISIBLE else View.GONE
        if (content == null) {
            return
        }

        val builder = SpannableStringBuilder()
        val summarizedText = content.summary

        // Key points are numbered from 1, and each point's sub-points restart at a and wrap after
        // z, so sub-index 27 gets the label "b.".
        summarizedText?.keyPoints?.forEachIndexed { idx, point ->
            builder.appendStyledLine(
                contentView.paint,
                "${idx + 1}. ",
                point.keyPoint,
                1
            )
            point.subKeyPoints.forEachIndexed { subIdx, subPoint ->
                builder.appendStyledLine(
                    contentView.paint,
                    "${letterLabels[subIdx % 26]}. ",
                    subPoint.subKeyPoint,
                    2
                )
            }
        }
        // Each appended line ends in a newline, and trailing ones are stripped so that no blank
        // last line is shown; with no key points the text becomes empty.
        while (builder.isNotEmpty() && builder.last() == '\n') {
            builder.delete(builder.length - 1, builder.length)
        }
        contentView.text = SpannedString(builder)
        // A null summary or conclusion clears the text.
        headerView.text = content.summary?.conclusion
        enabled = VipManager.checkAccess()
    }

    // Level 1 lines are bold and flush left, other levels are indented by 24dp;
    // wrapped lines continue past the prefix.
    private fun SpannableStringBuilder.appendStyledLine(
        paint: TextPaint,
        prefix: String,
        text: String,
        level: Int
    ) {
        // The margin for wrapped lines adds the prefix width to the first-line margin, so with a
        // 30px prefix those lines start 30px further in and align with the text rather than under
        // the label.
        val prefixWidth = paint.measureText(prefix).toInt()
        val (style, margin) = if (level == 1) Typeface.BOLD to 0 else Typeface.NORMAL to dpToPx(24)
        val spans = arrayOf(
            StyleSpan(style),
            LeadingMarginSpan.Standard(margin, margin + prefixWidth)
        )
        val start = length
        append(prefix + text + "\n")
        for (span in spans) {
            // The spans cover prefix, text and newline, so the margin applies to the whole
            // paragraph, including its wrapped lines.
            setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height starts from the vertical padding and adds each child's outer height.
        val height = children.fold(paddingVertical) { acc, child ->
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            acc + child.outerHeight()
        }
        setMeasuredDimension(widthMeasureSpec, resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Children are placed one after another from paddingTop, each shifted by its own margins.
        children.fold(paddingTop) { acc, child ->
            layoutAligned(
                paddingLeft + child.marginLeft,
                acc + child.marginTop,
                Gravity.START, child)
            acc + child.outerHeight()
        }
    }
}
