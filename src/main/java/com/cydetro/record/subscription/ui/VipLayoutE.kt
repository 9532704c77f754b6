/*
 * Builds a subscription paywall as a custom view group that creates every child in its field
 * initializers, measures them in onMeasure and places each one by hand in onLayout. A comparison
 * grid of fifteen cells (label, free, premium) sits in a framed container with dividers, and below
 * it come the restore link, two selectable plan chips, a discount badge, the confirm button and
 * the rule text. In landscape, selected children are measured at half the screen width, and the
 * purchase block starts at the screen's horizontal midpoint. onLayout rescales vertical margins on
 * each pass so the content fills the height, and applyMargins restores the base values.
 * bindMonthlyDetails stores the monthly price that bindYearlyDetails reads, so the discount badge
 * only appears when monthly is bound first.
 */
package com.cydetro.record.subscription.ui

import android.view.Gravity
import com.cydetro.record.R

import plan.PlanLimits

import vip.style.SelectFirstSkuAction
import vip.style.SelectSecondSkuAction
import vip.style.HighlightFrameStyle
import vip.style.ShadowFrameStyle
import vip.style.GradientOverlayStyle
import vip.style.IconImageStyle
import vip.style.RoundButtonStyle
import vip.style.DividerStyle
import vip.style.LabelTextStyle
import vip.style.CaptionTextStyle
import vip.style.OptionalSizeTextStyle
import vip.style.CenteredImageStyle
import vip.style.SelectableChipStyle
import vip.style.ApproxPriceTextStyle
import vip.style.VipLabelTextStyler
import vip.style.VipPrimaryButtonStyler
import vip.style.VipBadgeStyler
import vip.style.VipUnderlineLinkStyler
import vip.style.VipLabelPrimaryStyler
import vip.style.VipGrayHintStyler
import vip.style.VipPaddedTextStyler
import vip.style.VipUnderlineLinkClick
import vip.style.TitleTextStyle2

import app.transcribe.ui.ScaledBitmapDrawable

import app.view.util.ButtonFactory

import android.animation.Animator
import android.content.Context
import android.content.res.Configuration
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.core.view.marginBottom
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.marginTop

import app.billing.ProductCompact
import app.billing.SubscriptionUtils

import com.google.android.material.button.MaterialButton

import app.view.util.DimenUtils

import app.view.util.centerX
import app.view.util.getDrawableCompat
import app.view.util.getResourceString
import app.view.util.halfW
import app.view.util.layoutAligned
import app.view.util.layoutAtStart
import app.view.util.outerHeight
import app.view.util.outerWidth
import app.view.util.setAllMargins
import app.view.util.setMargins
import app.view.util.setPosition

import kotlin.math.roundToInt

class VipLayoutE(context: Context) : AbsVipLayout(context) {

    /**
     * Width of the free-plan column (column 1) and of tvBadge; tvSubtitle's margin also reserves
     * this width.
     */
    val labelWidth = DimenUtils.dpToPx(90)
    /**
     * Width of the premium column (column 2), of tvSaveTag and of priceColumn.
     */
    val cellWidth = DimenUtils.dpToPx(75)
    /**
     * Height of one grid row and the step between rows, so five rows take gap * 5.
     */
    val gap = DimenUtils.dpToPx(50)

    private val overlayView = DimenUtils.createView(
        -1, -1, this, GradientOverlayStyle
    )

    override val btnClose = DimenUtils.createImageView(
        this, style = IconImageStyle
    )

    private val tvTitle = DimenUtils.createTextView(
        this, -1,
        DimenUtils.dpToPx(40),
        TitleTextStyle2
    )

    private val tvSubtitle = DimenUtils.createTextView(
        this, -1,
        DimenUtils.dpToPx(45),
        VipPrimaryButtonStyler
    )

    private val tvBadge = DimenUtils.createTextView(
        this, labelWidth,
        DimenUtils.dpToPx(45),
        VipLabelTextStyler(this)
    )

    /**
     * Sized for exactly the five grid rows; onLayout places the cells and dividers relative to its
     * left and top.
     */
    private val featuresContainer = DimenUtils.createView(
        -1, gap * 5,
        this, ShadowFrameStyle
    )

    /**
     * Spans the 45dp header plus the five rows and is placed at tvBadge.right, so its frame covers
     * the premium column from the header down.
     */
    private val priceColumn = DimenUtils.createView(
        cellWidth, DimenUtils.dpToPx(45) + gap * 5,
        this, HighlightFrameStyle
    )

    /**
     * Four dividers mark the boundaries between the five rows.
     */
    private val dividers = Array(4) { createDivider() }

    private val tvSaveTag = DimenUtils.createTextView(
        this, cellWidth, DimenUtils.dpToPx(45),
        VipLabelPrimaryStyler(this)
    )

    /**
     * Cells are in row-major order, three per row: column 0 is the feature label, 1 the free plan,
     * 2 the premium plan. onLayout derives row and column from index / 3 and index % 3, so the
     * order must keep this shape.
     */
    private val rowViews = arrayOf(
        createRowView(this, 0, context.getString(R.string.monthly_transcription)),
        createRowView(this, 1, context.getString(R.string.str_already_add, PlanLimits.freePlan.monthAudioMinutesLimit)),
        createRowView(this, 2, context.getString(R.string.str_already_add, PlanLimits.vipPlan.monthAudioMinutesLimit), textSize = 10F),
        createRowView(this, 0, context.getString(R.string.real_time_transcription)),
        createRowView(this, 1, context.getString(R.string.str_already_add, PlanLimits.getSingleAudioMinutesLimit())),
        createRowView(this, 2, context.getString(R.string.unlimited)),
        createRowView(this, 0, context.getString(R.string.rating_title_4)),
        createRowView(this, 1, "-"),
        createRowView(this, 2, iconRes = R.drawable.vector_realize),
        createRowView(this, 0, context.getString(R.string.rating_title_3)),
        createRowView(this, 1, "-"),
        createRowView(this, 2, iconRes = R.drawable.vector_realize),
        createRowView(this, 0, context.getString(R.string.multiple_language_accents)),
        createRowView(this, 1, "-"),
        createRowView(this, 2, iconRes = R.drawable.vector_realize)
    )

    private val tvRowFooter = DimenUtils.createTextView(
        this,
        style = ApproxPriceTextStyle(context)
    )

    override val tvRestore = DimenUtils.createTextView(
        this, style = VipGrayHintStyler
    )

    private val tvMonthlyPrice = DimenUtils.createTextView(
        this, -1,
        DimenUtils.dpToPx(50),
        SelectableChipStyle
    )

    private val tvYearlyPrice = DimenUtils.createTextView(
        this, -1,
        DimenUtils.dpToPx(50),
        SelectableChipStyle
    )

    private val tvDiscount = DimenUtils.createTextView(
        this, style = VipBadgeStyler
    )

    private val confirmButton = ButtonFactory.createButton(
        this, -1,
        DimenUtils.dpToPx(60),
        RoundButtonStyle
    )

    override val btnConfirm: MaterialButton
        get() = confirmButton

    private val ruleText = DimenUtils.createTextView(
        this, -1, -2,
        VipPaddedTextStyler
    )

    override val tvRule: AppCompatTextView
        get() = ruleText

    private val leftIcon = DimenUtils.createTextView(
        this, style = VipUnderlineLinkClick(context)
    )

    private val rightIcon = DimenUtils.createTextView(
        this, style = VipUnderlineLinkStyler(context)
    )

    /**
     * Children whose heights and margins drive the vertical fit in portrait; btnClose is added
     * only when margins are scaled.
     */
    private val childViews = sequenceOf<View>(
        tvTitle, tvSubtitle, tvRestore,
        tvMonthlyPrice, tvYearlyPrice,
        btnConfirm, tvRule,
        leftIcon
    )

    /**
     * Set by bindMonthlyDetails and read by bindYearlyDetails as the base for the discount; it
     * stays null until monthly details are bound, or when no price value is available.
     */
    private var referencePrice: Float? = null

    // Names the vip.style stylers use: the two plan chips and the two column widths.
    val firstSkuOption get() = tvMonthlyPrice
    val secondSkuOption get() = tvYearlyPrice
    val titleText get() = labelWidth
    val subtitleText get() = cellWidth

    override val animator: Animator

    init {
        // The yearly chip starts selected, matching bindYearlyDetails making the yearly product
        // current.
        tvYearlyPrice.isSelected = true

        DimenUtils.setOnClickAction(tvMonthlyPrice, SelectFirstSkuAction(this))
        DimenUtils.setOnClickAction(tvYearlyPrice, SelectSecondSkuAction(this))

        background = ScaledBitmapDrawable(context.resources, R.drawable.http_bkg_vip_layout)

        applyMargins()
        // animator is a val with no initializer, so it has to be assigned in this block.
        animator = createDefaultState()
    }

    private fun createDivider(): View {
        return DimenUtils.createView(
            -1, DimenUtils.dpToPx(0.5),
            this, DividerStyle
        )
    }

    /**
     * Sets the base margins; onLayout later overwrites them with scaled values, so this is what
     * restores a known starting point.
     */
    private fun applyMargins() {
        btnClose.setMargins(top = DimenUtils.dpToPx(32))

        tvTitle.setMargins(top = DimenUtils.dpToPx(90))

        // The last value adds labelWidth + cellWidth, the widths of tvBadge and tvSaveTag, which
        // onLayout places to the subtitle's right.
        tvSubtitle.setMargins(
            DimenUtils.dpToPx(16), DimenUtils.dpToPx(44),
            DimenUtils.dpToPx(16) + labelWidth + cellWidth
        )

        tvRestore.setMargins(top = DimenUtils.dpToPx(12))

        tvMonthlyPrice.setMargins(
            DimenUtils.dpToPx(38), DimenUtils.dpToPx(12),
            DimenUtils.dpToPx(38)
        )

        tvYearlyPrice.setMargins(
            DimenUtils.dpToPx(38), DimenUtils.dpToPx(8),
            DimenUtils.dpToPx(38)
        )

        btnConfirm.setAllMargins(
            DimenUtils.dpToPx(38), DimenUtils.dpToPx(20),
            DimenUtils.dpToPx(38), DimenUtils.dpToPx(20)
        )

        tvRule.setMargins(top = DimenUtils.dpToPx(8), bottom = DimenUtils.dpToPx(12))
    }

    /**
     * Margins are reset here because the earlier layout passes scaled them for the old
     * orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        applyMargins()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val height = b - t
        // In landscape only the title and subtitle take part in the vertical fit, because the
        // purchase block sits in the right half.
        val items = if (DimenUtils.isLandscape(this)) sequenceOf(tvTitle, tvSubtitle) else childViews
        val totalChildHeight = items.fold(0) { acc, view: View -> acc + view.measuredHeight }
        // Space left for margins after child heights and the grid, e.g. height 1800, children
        // 1000, gap 100 gives 1800 - 1500 = 300.
        val gapSpace = height - (totalChildHeight + gap * 5)

        // In landscape, tvTitle's top margin is counted a second time on top of the per-view sum.
        val totalMargins = items.fold(0) { acc, view: View ->
            acc + view.marginTop + view.marginBottom
        } + if (DimenUtils.isLandscape(this)) tvTitle.marginTop else 0

        // Stretch or shrink the vertical margins so the content fills the available height
        if (totalMargins != 0) {
            val availableSpace = gapSpace * 1.0F
            // With gapSpace 300 and totalMargins 200 the factor is 1.5, so a 40px top margin
            // becomes 60. After one pass the counted margins sum to gapSpace, so a later pass with
            // unchanged sizes gives a factor near 1.
            val scaleFactor = availableSpace / totalMargins
            val filtered = items.plus(btnClose)
            for (view in filtered) {
                view.setAllMargins(
                    view.marginLeft,
                    (view.marginTop * scaleFactor).roundToInt(),
                    view.marginRight,
                    (view.marginBottom * scaleFactor).roundToInt()
                )
            }
        }

        overlayView.layoutAtStart(0, 0)

        btnClose.layoutAligned(btnClose.marginRight, btnClose.marginTop, Gravity.END)

        tvTitle.layoutAligned(0, tvTitle.marginTop, Gravity.START)
        // Header row: subtitle first, then the badge at its right edge, then the save tag after
        // the badge, all sharing the subtitle's top.
        tvSubtitle.setPosition(tvSubtitle.marginLeft, tvTitle.bottom + tvSubtitle.marginTop)
        tvBadge.setPosition(tvSubtitle.right, tvSubtitle.top)
        tvSaveTag.setPosition(tvBadge.right, tvSubtitle.top)
        featuresContainer.layoutAligned(featuresContainer.marginLeft, tvSubtitle.bottom, Gravity.START)
        // Same x as tvSaveTag, so the highlight frame lines up with the premium column header.
        priceColumn.setPosition(tvBadge.right, tvSubtitle.top)

        // Divider i sits at top + gap * (i + 1), e.g. index 0 at one row down and index 3 at four
        // rows down.
        dividers.forEachIndexed { index, divider ->
            divider.layoutAtStart(featuresContainer.left, featuresContainer.top + gap * (index + 1))
        }

        // The cells must be placed in index order, because each non-label cell starts at the
        // previous cell's right. Index 4, for example, is row 1, column 1: its left is
        // rowViews[3].right and its top is container.top + gap.
        rowViews.forEachIndexed { index, view ->
            val l = if (index % 3 == 0) featuresContainer.left else rowViews[index - 1].right
            view.setPosition(l, featuresContainer.top + index / 3 * gap)
        }

        // Centered on the first premium cell and raised 18dp above that cell's bottom, so it
        // overlaps the cell's lower part.
        tvRowFooter.setPosition(
            rowViews[2].centerX - tvRowFooter.halfW,
            rowViews[2].bottom - DimenUtils.dpToPx(18)
        )

        // Zero in portrait, so the purchase block spans the full width there.
        val rightColumnStart = if (DimenUtils.isLandscape(this)) DimenUtils.getScreenWidth(this) / 2 else 0
        val restoreTop = if (DimenUtils.isLandscape(this)) tvSubtitle.top + DimenUtils.dpToPx(16)
            else featuresContainer.bottom + tvRestore.marginTop

        // The literal 1 has the value of Gravity.CENTER_HORIZONTAL.
        tvRestore.layoutAligned(rightColumnStart, restoreTop, 1)
        tvMonthlyPrice.layoutAligned(
            rightColumnStart + tvMonthlyPrice.marginLeft,
            tvRestore.bottom + tvMonthlyPrice.marginTop,
            Gravity.START
        )
        tvYearlyPrice.layoutAligned(
            rightColumnStart + tvYearlyPrice.marginLeft,
            tvMonthlyPrice.bottom + tvYearlyPrice.marginTop,
            Gravity.START
        )
        // Right-aligned to the yearly chip and using the chip's top, so the badge overlaps the
        // chip's corner.
        tvDiscount.setPosition(
            tvYearlyPrice.right - tvDiscount.outerWidth,
            tvYearlyPrice.top + tvDiscount.marginTop
        )
        btnConfirm.layoutAligned(
            rightColumnStart + btnConfirm.marginLeft,
            tvYearlyPrice.bottom + btnConfirm.marginTop,
            Gravity.START
        )
        // Centered horizontally under the confirm button.
        tvRule.layoutAligned(
            btnConfirm.centerX - tvRule.halfW,
            btnConfirm.bottom + tvRule.marginTop,
            Gravity.START
        )

        // Pinned to the bottom edge; rightIcon reuses its top so both links share one baseline
        // row.
        leftIcon.layoutAligned(
            leftIcon.marginLeft,
            height - leftIcon.outerHeight,
            Gravity.START
        )
        rightIcon.layoutAligned(
            rightIcon.marginRight,
            leftIcon.top,
            Gravity.END
        )
    }

    /**
     * Portrait measures every child against the parent's specs. Landscape gives the listed views
     * an exact half-screen width, and every other child gets the parent's specs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!DimenUtils.isLandscape(this)) {
            for (child in children) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            }
        } else {
            // Only the label cells of the grid (indices 0, 3, 6, 9, 12) are in this group; the
            // other cells keep the parent's width spec.
            val items = sequenceOf(
                tvRule, tvSubtitle, tvMonthlyPrice, tvYearlyPrice, btnConfirm, featuresContainer,
                rowViews[0], rowViews[3], rowViews[6], rowViews[9], rowViews[12],
                dividers[0], dividers[1], dividers[2], dividers[3]
            )

            val screenWidth = View.MeasureSpec.makeMeasureSpec(
                DimenUtils.getScreenWidth(this) / 2,
                View.MeasureSpec.EXACTLY
            )
            for (view in items) {
                measureChildWithMargins(view, screenWidth, 0, heightMeasureSpec, 0)
            }

            // All other children keep the full width
            val excluded = children.minus(items)
            for (view in excluded) {
                measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, 0)
            }
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * The text is the same whatever product is passed.
     */
    override fun getSubtitle(details: ProductCompact): CharSequence {
        return getResourceString(R.string.str_flower_save_tips)
    }

    /**
     * Besides setting the chip text, this stores the price value used as the discount base for the
     * yearly chip.
     */
    override fun bindMonthlyDetails(details: ProductCompact) {
        this.monthlyDetails = details
        playAnimation(200L, 2680L)
        this.referencePrice = SubscriptionUtils.getPriceValue(details)
        val price = SubscriptionUtils.getPrice(details)
        tvMonthlyPrice.text = SpannableStringBuilder().apply {
            val periodName = SubscriptionUtils.getPeriodName(details, context).replaceFirstChar { it.uppercase() }
            val period = "1 $periodName"
            append(SpannableString(period).apply {
                // 1 is Typeface.BOLD and 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text appended later
                // does not inherit the styling.
                setSpan(StyleSpan(1), 0, period.length, 33) // Bold
                setSpan(RelativeSizeSpan(1.38f), 0, period.length, 33) // Enlarged
            })
            // Produces text shaped like "1 Month    price/Month", with only the leading "1 Month"
            // enlarged.
            append("    $price/$periodName")
        }
    }

    /**
     * Makes the yearly product current, in line with the yearly chip being preselected in init.
     */
    override fun bindYearlyDetails(details: ProductCompact) {
        this.yearlyDetails = details
        setCurrentSku(details)
        val yearlyPrice = SubscriptionUtils.getPriceValue(details)
        tvYearlyPrice.text = SpannableStringBuilder().apply {
            val periodName = SubscriptionUtils.getPeriodName(details, context).replaceFirstChar { it.uppercase() }
            val period = "1 $periodName"
            append(SpannableString(period).apply {
                setSpan(StyleSpan(1), 0, period.length, 33) // Bold
                setSpan(RelativeSizeSpan(1.38f), 0, period.length, 33) // Enlarged
            })
            // The unit after the slash comes from the per_year string, not from the product's
            // period name.
            append("    ${SubscriptionUtils.getPrice(details)}/${getResourceString(R.string.per_year).replaceFirstChar { it.uppercase() }}")
        }
        val lowestPrice = referencePrice
        // If either price is missing, tvDiscount keeps whatever visibility and text it already
        // had.
        if (lowestPrice != null && yearlyPrice != null) {
            val perMonthPrice = yearlyPrice * 100f / 52f
            // Trace: yearlyPrice 26 and referencePrice 5 give 26 * 100 / 52 = 50, then 50 / 5 =
            // 10, so the discount is 100 - 10 = 90. toInt truncates toward zero.
            val discount = 100 - (perMonthPrice / lowestPrice).toInt()
            tvDiscount.visibility = View.VISIBLE
            tvDiscount.text = context.getString(R.string.yearly_percentage_off, discount)
        }
    }

    companion object {
        @JvmStatic
        fun createRowView(layout: VipLayoutE, column: Int, text: String = "", @DrawableRes iconRes: Int = 0, textSize: Float? = null): View {
            val rowHeight = layout.gap
            return when (column) {
                0 -> DimenUtils.createTextView(layout, -1, rowHeight, LabelTextStyle(layout, text))
                1 -> DimenUtils.createTextView(layout, layout.labelWidth, rowHeight, CaptionTextStyle(text))
                else -> {
                    val columnWidth = layout.cellWidth
                    // A non-empty text gives a text cell (textSize may be null); otherwise the
                    // cell shows iconRes, which defaults to 0.
                    if (text != "") {
                        DimenUtils.createTextView(layout, columnWidth, rowHeight, OptionalSizeTextStyle(text, textSize))
                    } else {
                        DimenUtils.createImageView(layout, columnWidth, rowHeight, CenteredImageStyle(iconRes))
                    }
                }
            }
        }

        /**
         * Same result as buildBulletSpan with the same arguments.
         */
        fun createLabel(layout: VipLayoutE, stringRes: Int, @DrawableRes iconRes: Int) = buildBulletSpan(layout, stringRes, iconRes)

        @JvmStatic
        fun buildBulletSpan(layout: VipLayoutE, stringRes: Int, @DrawableRes iconRes: Int): SpannableString {
            val drawable = layout.getDrawableCompat(iconRes)
            // ImageSpan sizes the icon from the drawable's bounds, so they are set to its
            // intrinsic size before wrapping.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val spannableString = SpannableString("- ${layout.getResourceString(stringRes)}")
            // The leading dash is drawn as the icon
            spannableString.setSpan(ImageSpan(drawable, 1), 0, 1, 33)
            return spannableString
        }
    }
}
