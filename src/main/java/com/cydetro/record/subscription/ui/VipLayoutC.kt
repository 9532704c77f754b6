/*
 * Builds a subscription paywall that compares a free and a premium plan in a five-row table, with
 * a header, price, badge, restore link, subscribe and trial buttons, rule text and two footers,
 * and positions every child by hand. Construction creates all child views in declaration order and
 * then applies base margins. onMeasure sizes the children, and when isRtl() is true it gives a
 * fixed group of them half the screen width. onLayout rescales vertical margins to fill the
 * height, then places views top to bottom, each one relative to views already placed. bindDetails
 * stores the product and starts the animator.
 */
package com.cydetro.record.subscription.ui

import plan.PlanLimits
import vip.style.BadgeInit
import vip.style.FeatureIconInit
import vip.style.FeatureTextInit
import vip.style.FooterLeftInit
import vip.style.FooterRightInit
import vip.style.HeaderInit
import vip.style.NoteTextInit
import vip.style.PriceTextInit
import vip.style.RestoreInit
import vip.style.RuleInit
import vip.style.SubtitleTextInit
import vip.style.TitleTextInit
import vip.style.VipDividerViewStyler
import vip.style.VipImagePaddingStyler
import vip.style.VipLayoutCTextStyler
import vip.style.VipMaterialButtonTextStyler
import vip.style.VipPriceTextStyler
import vip.style.VipViewMarginStyler
import vip.style.VipViewPaddingStyler
import app.view.util.materialButton
import android.annotation.SuppressLint
import android.animation.Animator
import android.content.Context
import android.content.res.Configuration
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.children
import app.billing.ProductCompact
import com.cydetro.record.R
import app.view.util.drawable
import app.view.util.fullHeight
import app.view.util.fullWidth
import app.view.util.layoutAt
import app.view.util.layoutWithGravity
import app.view.util.placeAt
import app.view.util.setMargins
import app.view.util.string
import app.view.util.updateMargins
import app.view.util.visualRight
import app.view.util.dpToPx
import app.view.util.imageView
import app.view.util.isRtl
import app.view.util.plainView
import app.view.util.screenWidth
import app.view.util.textView
import kotlin.math.roundToInt

/**
 * Each child is created by a helper that receives this view, and every child is positioned
 * explicitly in onLayout rather than by a layout manager.
 */
@SuppressLint("ViewConstructor")
class VipLayoutC(
    context: Context
) : AbsVipLayout(context) {

    /**
     * labelWidth sizes the free-plan column and tvPrice, itemWidth sizes the premium column,
     * tvBadge and cardContainer, and rowHeight is the height of one table row.
     */
    internal val labelWidth = dpToPx(90)
    internal val itemWidth = dpToPx(75)
    private val rowHeight = dpToPx(50)

    override val btnClose = imageView(init = VipImagePaddingStyler)

    private val tvHeader = textView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, init = HeaderInit)

    private val tvSubtitle = textView(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(45), init = TitleTextInit)

    private val tvPrice = textView(labelWidth, dpToPx(45), init = PriceTextInit(this))
    /**
     * featureList is five rows tall and anchors the dividers and cells, which take their left and
     * top positions from it.
     */
    private val featureList = plainView(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight * 5, this, VipViewMarginStyler)
    /**
     * cardContainer covers the premium column from the price row down through all five table rows.
     */
    private val cardContainer = plainView(this.itemWidth, dpToPx(45) + rowHeight * 5, this, VipViewPaddingStyler)
    /**
     * Four dividers separate the five rows and sit at rowHeight * (index + 1) below
     * featureList.top.
     */
    private val dividers: Array<View> = Array(4) { createDivider() }
    private val tvBadge = textView(itemWidth, dpToPx(45), init = BadgeInit(this))
    /**
     * The 5×3 grid is stored row by row, and onLayout depends on this order. For example, index 7
     * lands in row 7 / 3 = 2 and column 7 % 3 = 1, to the right of cells[6]. Premium cells that
     * pass no text become check icons.
     */
    private val cells: Array<View> = arrayOf(
        createRow(0, context.getString(R.string.monthly_transcription)),
        createRow(1, context.getString(R.string.ai_plan_free, PlanLimits.free.getMonthAudioMinutesLimit())),
        createRow(2, context.getString(R.string.ai_plan_free, PlanLimits.premium.getMonthAudioMinutesLimit()), weight = 10f),

        createRow(0, context.getString(R.string.real_time_transcription)),
        createRow(1, context.getString(R.string.ai_plan_free, PlanLimits.getSingleAudioMinutesLimit())),
        createRow(2, context.getString(R.string.unlimited)),

        createRow(0, context.getString(R.string.rating_title_4)),
        createRow(1, "-"),
        createRow(2, iconRes = R.drawable.plan_layout_c_check),

        createRow(0, context.getString(R.string.rating_title_3)),
        createRow(1, "-"),
        createRow(2, iconRes = R.drawable.plan_layout_c_check),

        createRow(0, context.getString(R.string.multiple_language_accents)),
        createRow(1, "-"),
        createRow(2, iconRes = R.drawable.plan_layout_c_check)
    )

    private val tvNote =
        textView(init = NoteTextInit(context))
    override val tvRestore =
        textView(init = RestoreInit)
    override val btnSubscribe = textView(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(60), init = VipPriceTextStyler(context))
    override val btnTryFree = materialButton(height = dpToPx(60), init = VipMaterialButtonTextStyler)
    override val tvRule =
        textView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, init = RuleInit(context))
    private val tvFooterLeft =
        textView(init = FooterLeftInit(context))
    private val tvFooterRight =
        textView(init = FooterRightInit(context))

    override val animator: Animator = createAnimator()

    init {
        // The init block runs after every property initializer above, so all views that
        // applyMargins touches already exist.
        applyMargins()
    }

    override fun bindDetails(details: ProductCompact) {
        // productDetails must be set before the animator starts.
        productDetails = details
        startAnimator(200L, 2680L)
    }

    fun createDivider(): View =
        plainView(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(0.5), this, VipDividerViewStyler)

    /**
     * The column number selects the view kind. Column 0 is a full-width label, column 1 is
     * labelWidth wide, and any other value gives an itemWidth cell. That cell is text when text is
     * non-empty, otherwise an icon built from iconRes, which is 0 when neither argument is passed.
     */
    fun createRow(column: Int, text: String = "", @DrawableRes iconRes: Int = 0, weight: Float? = null): View {
        return when (column) {
            0 -> {
                textView(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight, init = VipLayoutCTextStyler(this, text))
            }

            1 -> {
                textView(labelWidth, rowHeight, init = SubtitleTextInit(text))
            }

            else -> {
                if (text != "") {
                    textView(itemWidth, rowHeight, init = FeatureTextInit(text, weight))
                } else {
                    imageView(itemWidth, rowHeight, init = FeatureIconInit(iconRes))
                }
            }
        }
    }

    fun createIconLabel(textRes: Int, @DrawableRes iconRes: Int): SpannableString {
        val d = drawable(iconRes)

        // ImageSpan draws the drawable within its bounds, so without this call the icon would have
        // empty bounds and not appear.
        d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)

        val prefix = "- "

        // The icon replaces the leading dash
        return SpannableString(
            prefix + string(textRes)
        ).apply {
            // The span covers index 0 up to 1, which is only the dash. The space that follows is
            // kept as a gap before the text.
            setSpan(
                ImageSpan(d, ImageSpan.ALIGN_BASELINE),
                0,
                1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    companion object {
        /**
         * This lets callers that hold a layout reference build the label without calling the
         * instance method directly.
         */
        fun createIconLabel(layout: VipLayoutC, textRes: Int, @DrawableRes iconRes: Int) = layout.createIconLabel(textRes, iconRes)
    }

    /**
     * These are base margins only. onLayout multiplies the top and bottom margins in place, and
     * calling this again resets them to these values.
     */
    fun applyMargins() {
        btnClose.updateMargins(top = dpToPx(32))
        tvHeader.updateMargins(top = dpToPx(90))
        // The right margin reserves room for tvPrice and tvBadge, which onLayout places at
        // tvSubtitle.right. For example, 16dp + 90dp + 75dp keeps the subtitle clear of both
        // columns.
        tvSubtitle.updateMargins(
            left = dpToPx(16),
            top = dpToPx(44),
            right = dpToPx(16) + labelWidth + itemWidth
        )
        tvRestore.updateMargins(top = dpToPx(64))
        btnSubscribe.updateMargins(
            left = dpToPx(30),
            top = dpToPx(2),
            right = dpToPx(30)
        )
        btnTryFree.updateMargins(
            left = dpToPx(30),
            top = dpToPx(12),
            right = dpToPx(30)
        )

        tvRule.updateMargins(
            top = dpToPx(16),
            bottom = dpToPx(48)
        )
    }


    override fun onConfigurationChanged(newConfig: Configuration?) {
        // Restores the base margins that onLayout has scaled, before the next layout pass.
        applyMargins()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!isRtl()) {
            // Without isRtl() every child is measured against the parent's specs with no width or
            // height marked as used.
            for (child in children)
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
        } else {
            // These views are measured at half the screen width, the rest at full width
            val leftSequence = sequenceOf(
                tvRule, tvSubtitle, btnSubscribe, btnTryFree, featureList,
                cells[0], cells[3], cells[6], cells[9], cells[12],
                dividers[0], dividers[1], dividers[2], dividers[3]
            )
            // For example, on a 1080 px screen the listed views are measured at exactly 540 px,
            // whatever the parent offers.
            val measureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth() / 2, View.MeasureSpec.EXACTLY)
            for (v in leftSequence)
                measureChildWithMargins(v, measureSpec, 0, heightMeasureSpec, 0)
            (children - leftSequence).forEach { view ->
                measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, 0)
            }
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val height = bottom - top


        var consumedHeight = 0
        // When isRtl() is true, restore, the buttons and the rule sit in the right half beside the
        // table, so they take no part in the vertical budget.
        val elements: Sequence<TextView> = if (isRtl())
            sequenceOf(tvHeader, tvSubtitle, tvFooterRight)
        else
            sequenceOf(
                tvHeader,
                tvSubtitle,
                tvRestore,
                btnSubscribe,
                btnTryFree,
                tvRule,
                tvFooterRight
            )
        for (view in elements) {
            consumedHeight += view.measuredHeight
        }
        // maxBottom is the height left for vertical margins. For example, a height of 2000 with
        // 900 of measured views and five rows of 150 gives 2000 - (900 + 750) = 350.
        val maxBottom = height - (consumedHeight + rowHeight * 5)

        consumedHeight = 0
        for (element in elements) {
            consumedHeight += ((element.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                ?: 0) + ((element.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                ?: 0)
        }
        // In this case the header's top margin is counted a second time, so it weighs double in
        // the scale factor.
        if (isRtl())
            consumedHeight += (tvHeader.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                ?: 0

        // Scale the vertical margins so the content fills the available height
        if (consumedHeight != 0) {
            // For example, 350 px of free height over 500 px of base margins gives a factor of
            // 0.7, so a 40 px top margin becomes 28. The factor is also applied to btnClose,
            // although its margins are not in the sum.
            val verticalSpacing = maxBottom * 1f / consumedHeight
            for (element in elements + btnClose) {
                element.setMargins(
                    (element.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                    (((element.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                        ?: 0) * verticalSpacing).roundToInt(),
                    (element.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                    (((element.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                        ?: 0) * verticalSpacing).roundToInt()
                )
            }
        }

        // The close button is pinned to the end edge, using its right margin as the inset.
        layoutWithGravity((btnClose.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0, (btnClose.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0, Gravity.END, btnClose)

        layoutWithGravity(0, (tvHeader.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0, Gravity.START, tvHeader)

        // The subtitle starts the table header row, directly below the header plus its scaled top
        // margin.
        tvSubtitle.layoutAt((tvSubtitle.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0, tvHeader.bottom + ((tvSubtitle.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0))

        // The price and the badge continue the subtitle's row to the right, sharing its top edge.
        tvPrice.layoutAt(
            tvSubtitle.right, tvSubtitle.top)
        tvBadge.layoutAt(tvPrice.right, tvSubtitle.top)

        // The feature table starts exactly at the subtitle's bottom, with no gap.
        layoutWithGravity((featureList.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0, tvSubtitle.bottom, Gravity.START, featureList)

        // The container starts where the badge does, so it frames the premium column from the
        // header row down.
        cardContainer.layoutAt(
            tvPrice.right, tvSubtitle.top)

        dividers.forEachIndexed { index, view ->
            view.placeAt(featureList.left, rowHeight * (index + 1) + featureList.top)
        }
        // The first cell of each row starts at featureList.left, and each later cell starts at the
        // right edge of the cell before it in the same row.
        cells.forEachIndexed { index, view ->
            view.layoutAt(if (index % 3 == 0) featureList.left else cells[index - 1].right, (index / 3) * rowHeight + featureList.top)
        }

        // The note is aligned to the right edge of the first-row premium cell and reaches 18dp
        // above that cell's bottom.
        tvNote.layoutAt(cells[2].visualRight() - tvNote.fullWidth(), cells[2].bottom - dpToPx(18))

        // centerX is the left edge of the area that holds the buttons. When isRtl() is true it is
        // the start of the right half, matching the half-width measuring.
        val centerX = if (isRtl()) screenWidth() / 2 else 0

        // When isRtl() is true the restore link starts 40dp below the subtitle's top; otherwise it
        // goes below the table plus its own scaled top margin.
        val offsetTop = if (isRtl()) tvSubtitle.top + dpToPx(40) else featureList.bottom + ((tvRestore.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
            ?: 0)

        layoutWithGravity(centerX, offsetTop, Gravity.CENTER_HORIZONTAL, tvRestore)

        // The subscribe button, try-free button and rule are chained downward, each placed at the
        // previous view's bottom plus its own top margin.
        layoutWithGravity(
            centerX + ((btnSubscribe.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin
                ?: 0),
            tvRestore.bottom + ((btnSubscribe.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                ?: 0),
            Gravity.START,
            btnSubscribe
        )
        layoutWithGravity(
            centerX + ((btnTryFree.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin
                ?: 0),
            btnSubscribe.bottom + ((btnTryFree.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                ?: 0),
            Gravity.START,
            btnTryFree
        )
        layoutWithGravity(
            centerX,
            btnTryFree.bottom + ((tvRule.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                ?: 0),
            Gravity.CENTER_HORIZONTAL,
            tvRule
        )

        // The left footer sits flush with the bottom of the view, measured by its full height.
        layoutWithGravity(
            (tvFooterLeft.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin
                ?: 0,
            height - tvFooterLeft.fullHeight(),
            Gravity.START,
            tvFooterLeft
        )
        // The right footer shares the left footer's top, so both footers share one baseline row at
        // opposite edges.
        layoutWithGravity(
            (tvFooterRight.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin
                ?: 0,
            tvFooterLeft.top,
            Gravity.END,
            tvFooterRight
        )
    }
}
