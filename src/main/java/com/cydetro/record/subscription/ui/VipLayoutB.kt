/*
 * Builds a two-product purchase screen as a custom view group that stacks a title, a subtitle,
 * three feature lines, a divider, a label, two product options, a footer, a confirm button and a
 * close button top to bottom, with two small views pinned to the bottom corners. bindFirstSku and
 * bindSecondSku store the products and fill the option texts, and updateSelection later switches
 * the styling and currentSku between the two stored products. applyMargins sets base margins and
 * widths at construction, on configuration change and on RTL width change. onMeasure measures
 * every child, and onLayout then rescales all vertical margins so the stack fills the height
 * before placing each view below the one above it.
 */
package com.cydetro.record.subscription.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.core.view.marginBottom
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.marginTop
import app.billing.ProductCompact
import billing.getFreeTrialDaysText
import billing.getPlanName
import app.view.util.ButtonFactory
import com.google.android.material.button.MaterialButton
import com.cydetro.record.R
import app.view.util.DimenUtils
import kotlin.math.roundToInt
import app.transcribe.ui.UiUtils.formatPriceText
import app.view.util.getColor
import app.view.util.heightOf
import app.view.util.setMargins
import app.view.util.setMarginsExact
import app.view.util.setPosition
import app.view.util.setPositionOffset
import vip.style.ActionTextStyle
import vip.style.ClickableLinkTextStyle
import vip.style.PlainTextStyler as CloseButtonStyle
import vip.style.DimmedHintTextStyle
import vip.style.DividerStyle
import vip.style.FeatureTextStyle
import vip.style.FeatureTextStyleB
import vip.style.FeatureTextStyleC
import vip.style.HeadlineTextStyle
import vip.style.MainButtonStyle
import vip.style.OutsideControlsFilter
import vip.style.OutsideTabsFilter
import vip.style.TitleTextStyle
import vip.style.VipLinkTextStyler
import vip.style.VipOptionOneStyler
import vip.style.VipOptionTwoStyler

/**
 * Every child is created by its field initializer with this as parent, in declaration order. That
 * is why init and animator come after all the views they touch.
 */
class VipLayoutB(context: Context) : AbsVipLayout(context) {

    private val titleText = DimenUtils.createTextView(
        parent = this,
        width = MATCH_PARENT,
        textStyle = TitleTextStyle(context)
    )
    private val subtitleText = DimenUtils.createTextView(
        parent = this,
        width = MATCH_PARENT,
        textStyle = HeadlineTextStyle
    )
    private val benefitText1 = DimenUtils.createTextView(
        parent = this,
        textStyle = FeatureTextStyle
    )
    private val benefitText2 = DimenUtils.createTextView(
        parent = this,
        textStyle = FeatureTextStyleB
    )
    private val benefitText3 = DimenUtils.createTextView(
        parent = this,
        textStyle = FeatureTextStyleC
    )
    /**
     * The top margin counts toward the spacing total in onLayout a second time, beyond the sum
     * over the filtered children.
     */
    internal val dividerView = DimenUtils.createDividerView(
        width = MATCH_PARENT,
        height = MATCH_PARENT,
        parent = this,
        dividerStyle = DividerStyle
    )
    /**
     * Start and end margin for the label, both options and the confirm button. In RTL it is
     * subtracted twice from half the width to size them.
     */
    internal val sideMargin = DimenUtils.dp(42)
    /**
     * Recolored and given a trailing check icon by updateSelection, so its state follows the
     * selection of the first product.
     */
    private val firstSkuLabel = DimenUtils.createTextView(
        parent = this,
        width = MATCH_PARENT,
        height = DimenUtils.dp(60),
        textStyle = ActionTextStyle(this)
    )
    private val firstSkuOption = DimenUtils.createTextView(
        parent = this,
        width = MATCH_PARENT,
        height = DimenUtils.dp(60),
        textStyle = VipOptionOneStyler(this)
    )
    private val secondSkuOption = DimenUtils.createTextView(
        parent = this,
        width = MATCH_PARENT,
        height = DimenUtils.dp(60),
        textStyle = VipOptionTwoStyler(this)
    )
    private val footerText = DimenUtils.createTextView(
        parent = this,
        width = MATCH_PARENT,
        textStyle = DimmedHintTextStyle
    )
    val confirmButton: MaterialButton = ButtonFactory.createButton(
        parent = this,
        width = MATCH_PARENT,
        height = DimenUtils.dp(54),
        style = MainButtonStyle
    )
    /**
     * Stacked below the confirm button only in LTR. In RTL it is left out of the height sum in
     * onLayout and placed at a fixed offset instead.
     */
    private val closeButton = DimenUtils.createTextView(
        parent = this,
        textStyle = CloseButtonStyle
    )
    /**
     * Pinned to the bottom edge in onLayout, using its own left margin as x.
     */
    private val leftBadge = DimenUtils.createTextView(
        parent = this,
        textStyle = VipLinkTextStyler(this, context)
    )
    internal val rightBadge = DimenUtils.createTextView(
        parent = this,
        textStyle = ClickableLinkTextStyle(this, context)
    )
    /**
     * Initialized after all the views above exist, since property initializers run in order.
     */
    override val animator: ObjectAnimator = createAnimator()

    /**
     * Runs before the first layout, so the width is still 0 and the buttons get MATCH_PARENT here.
     */
    init {
        applyMargins()
    }

    /**
     * Stores the product and fills the first option text, but leaves currentSku and the selection
     * styling unchanged.
     */
    override fun bindFirstSku(skuProduct: ProductCompact) {
        firstSku = skuProduct
        firstSkuOption.text = buildFirstSkuText(skuProduct)
        playAnimation(1500L, 2400L)
    }

    /**
     * Also makes the second product current, so once both are bound currentSku is the second one
     * until updateSelection runs, whichever bind came first.
     */
    override fun bindSecondSku(skuProduct: ProductCompact) {
        secondSku = skuProduct
        secondSkuOption.text = buildSecondSkuText(skuProduct)
        currentSku = skuProduct
    }

    override val btnConfirm: MaterialButton get() = confirmButton

    override val btnClose: AppCompatTextView get() = closeButton


    /**
     * Produces two lines: the plan name, a newline, then the price formatted with
     * price_per_month_text. A null product is passed on unchanged to both helpers.
     */
    fun buildFirstSkuText(product: ProductCompact?): SpannableStringBuilder {
        val planLabel = getPlanName(product, context)
        return SpannableStringBuilder(planLabel).apply {
            append("\n")
            append(formatPriceText(this@VipLayoutB, R.string.price_per_month_text, product))
        }
    }

    /**
     * Same two-line form as the first option: the plan name over the monthly price text.
     */
    fun buildSecondSkuText(product: ProductCompact?): SpannableStringBuilder {
        val planLabel = getPlanName(product, context)
        return SpannableStringBuilder(planLabel).apply {
            append("\n")
            append(formatPriceText(this@VipLayoutB, R.string.price_per_month_text, product))
        }
    }

    /**
     * Delegates to the companion's updateSelection, where true selects the first product and false
     * the second.
     */
    fun applySelection(selected: Boolean) = updateSelection(this, selected)

    /**
     * onLayout overwrites these margins with scaled values, so the dp values here are the base
     * that each call restores.
     */
    fun applyMargins() {
        titleText.setMargins(top = DimenUtils.dp(108))
        benefitText1.setMargins(top = DimenUtils.dp(32))
        benefitText2.setMargins(top = DimenUtils.dp(8))
        benefitText3.setMargins(top = DimenUtils.dp(8))
        dividerView.setMargins(top = DimenUtils.dp(66))
        // In RTL the buttons span half the current width less both side margins;
        // DimenUtils.width(this) is read when this runs, so before the first layout it is 0 and
        // MATCH_PARENT is used until onSizeChanged applies the margins again.
        val buttonWidth = if (DimenUtils.isRtl(this) && DimenUtils.width(this) > 0) {
            // For example, at a width of 1080 px with sideMargin at 84 px, each button is 540 −
            // 168 = 372 px wide.
            DimenUtils.width(this) / 2 - sideMargin * 2
        } else {
            MATCH_PARENT
        }
        // Fresh params carry no margins, so setMargins must follow each assignment. Calling it
        // first would be lost.
        firstSkuLabel.layoutParams = ViewGroup.MarginLayoutParams(buttonWidth, DimenUtils.dp(60))
        firstSkuLabel.setMargins(
            start = sideMargin, top = DimenUtils.dp(42), end = sideMargin
        )
        firstSkuOption.layoutParams = ViewGroup.MarginLayoutParams(buttonWidth, DimenUtils.dp(60))
        firstSkuOption.setMargins(
            start = sideMargin, top = DimenUtils.dp(10), end = sideMargin
        )
        secondSkuOption.layoutParams = ViewGroup.MarginLayoutParams(buttonWidth, DimenUtils.dp(60))
        secondSkuOption.setMargins(
            start = sideMargin, top = DimenUtils.dp(10), end = sideMargin
        )
        footerText.setMargins(top = DimenUtils.dp(50))
        confirmButton.layoutParams = ViewGroup.MarginLayoutParams(buttonWidth, DimenUtils.dp(54))
        confirmButton.setMargins(start = sideMargin, top = DimenUtils.dp(12), end = sideMargin)
        // Used only in LTR, where the close button sits under the confirm button.
        closeButton.setMargins(top = DimenUtils.dp(16))
    }

    /**
     * Reapplies the base margins and recomputes the RTL button width for the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        applyMargins()
    }

    /**
     * Only RTL widths depend on the view width, so only a width change in RTL needs the margins
     * reapplied.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw && DimenUtils.isRtl(this)) applyMargins()
    }

    /**
     * Margins are scaled so the spare height is shared in proportion to each margin. For example,
     * a height of 2000 with children totalling 1400 leaves 600. With 400 of margins the scale is
     * 1.5, so a 32 px top margin becomes 48 px.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val layoutHeight = bottom - top
        // Only children kept by OutsideTabsFilter enter the height and margin sums, but the
        // scaling below is applied to every child.
        val children = children.filter(OutsideTabsFilter(this))
        // In RTL the close button is placed by a fixed offset, so it adds nothing to the stacked
        // height.
        val arrangedChildren = if (DimenUtils.isRtl(this)) children - closeButton else children
        val totalHeight = arrangedChildren.sumOf { it.measuredHeight }
        val remainingSpace = layoutHeight - totalHeight
        val totalSpacing = arrangedChildren.sumOf { it.marginTop + it.marginBottom } + dividerView.marginTop
        // Scale vertical margins so the stacked children fill the available height.
        if (totalSpacing != 0) {
            val scale = 1f * remainingSpace / totalSpacing
            this.children.forEach { view ->
                view.setMarginsExact(
                    left = view.marginLeft,
                    top = (view.marginTop * scale).roundToInt(),
                    right = view.marginRight,
                    bottom = (view.marginBottom * scale).roundToInt()
                )
            }
        }
        // Each y is the bottom of the view placed just before plus this view's scaled top margin,
        // so the calls must keep this top-to-bottom order.
        setPosition(0, titleText.marginTop, Gravity.START, titleText)
        setPosition(0, titleText.bottom + subtitleText.marginTop, Gravity.START, subtitleText)
        // The three feature lines share one left edge that centers the widest of them. At a width
        // of 1080 with a widest line of 600, each starts at x = 240.
        val maxBenefitWidth = listOf(benefitText1, benefitText2, benefitText3).maxOf { it.measuredWidth }
            .coerceAtMost(measuredWidth)
        val benefitX = (measuredWidth - maxBenefitWidth) / 2
        setPosition(benefitX, subtitleText.bottom + benefitText1.marginTop, Gravity.START, benefitText1)
        setPosition(benefitX, benefitText1.bottom + benefitText2.marginTop, Gravity.START, benefitText2)
        setPosition(benefitX, benefitText2.bottom + benefitText3.marginTop, Gravity.START, benefitText3)
        setPosition(0, benefitText3.bottom + dividerView.marginTop, Gravity.START, dividerView)
        // The offset is measured from the divider's top edge rather than its bottom.
        setPosition(0, dividerView.top + firstSkuLabel.marginTop, Gravity.CENTER_HORIZONTAL, firstSkuLabel)
        setPosition(
            0,
            firstSkuLabel.bottom + firstSkuOption.marginTop,
            Gravity.CENTER_HORIZONTAL,
            firstSkuOption
        )
        setPosition(
            0,
            firstSkuOption.bottom + secondSkuOption.marginTop,
            Gravity.CENTER_HORIZONTAL,
            secondSkuOption
        )
        setPosition(
            0,
            secondSkuOption.bottom + footerText.marginTop,
            Gravity.CENTER_HORIZONTAL,
            footerText
        )
        setPosition(
            0,
            footerText.bottom + confirmButton.marginTop,
            Gravity.CENTER_HORIZONTAL,
            confirmButton
        )
        if (!DimenUtils.isRtl(this)) {
            setPosition(
                0,
                confirmButton.bottom + closeButton.marginTop,
                Gravity.CENTER_HORIZONTAL,
                closeButton
            )
        } else {
            // In RTL the close button goes to a fixed position 8 dp across and 32 dp down instead
            // of under the confirm button.
            closeButton.setPositionOffset(left = DimenUtils.dp(8), top = DimenUtils.dp(32))
        }
        // Aligned so its bottom meets the bottom of this view, using the height reported by
        // heightOf.
        setPosition(
            leftBadge.marginLeft,
            layoutHeight - leftBadge.heightOf(),
            Gravity.START,
            leftBadge
        )
        // Shares the top edge of leftBadge and is placed with END gravity, using its right margin
        // as the offset.
        setPosition(
            rightBadge.marginRight,
            leftBadge.top,
            Gravity.END,
            rightBadge
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Every child is measured against the parent's own specs with its margins, before any RTL
        // adjustment.
        children.forEach { view ->
            measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, 0)
        }
        if (DimenUtils.isRtl(this)) {
            // Only children kept by OutsideControlsFilter count toward the height compared with
            // the available space.
            val totalControlsHeight = children.filter(OutsideControlsFilter(this))
                .sumOf { it.measuredHeight }
            val availableHeight = View.MeasureSpec.getSize(heightMeasureSpec)
            // Collapse the subtitle when the controls do not fit.
            if (totalControlsHeight > availableHeight) {
                // Remeasuring at exactly 0 by 0 gives the subtitle no measured size, freeing its
                // height for the controls.
                val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY)
                val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY)
                measureChild(subtitleText, widthSpec, heightSpec)
            }
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {

        const val DEFAULT_INDEX = 0

        /**
         * Same effect as the instance applySelection, for callers holding the layout from outside.
         */
        fun applySelection(layout: VipLayoutB, selected: Boolean) = updateSelection(layout, selected)

        @JvmStatic
        fun updateSelection(layout: VipLayoutB, selected: Boolean) {
            layout.isSelected = selected
            if (layout.isSelected) {
                layout.firstSkuLabel.setTextColor(getColor(layout, R.color.brand_blue))
                layout.firstSkuLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.ic_option_check_2_filled, 0
                )
                styleOption(layout.firstSkuOption, true)
                styleOption(layout.secondSkuOption, false)
                layout.confirmButton.text = layout.context.getString(
                    R.string.vip_btn_text_with_trial, getFreeTrialDaysText(layout.firstSku)
                )
                layout.currentSku = layout.firstSku
            } else {
                layout.firstSkuLabel.setTextColor(getColor(layout, R.color.text_secondary))
                layout.firstSkuLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.ic_option_check_2_outline, 0
                )
                styleOption(layout.firstSkuOption, false)
                styleOption(layout.secondSkuOption, true)
                layout.confirmButton.setText(R.string.vip_btn_text)
                layout.currentSku = layout.secondSku
            }
        }

        @JvmStatic
        fun styleOption(optionView: TextView, isActive: Boolean) {
            if (isActive) {
                optionView.setTextColor(getColor(optionView, R.color.brand_blue))
                optionView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.ic_option_check_filled_2, 0
                )
                DimenUtils.applyStroke(
                    optionView, DimenUtils.dimenValue(6), DimenUtils.dp(1.5), getColor(optionView, R.color.gray_1), getColor(optionView, R.color.gray_0)
                )
            } else {
                optionView.setTextColor(getColor(optionView, R.color.text_secondary))
                optionView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.ic_option_check_outline, 0
                )
                DimenUtils.applyStroke(optionView, DimenUtils.dimenValue(6), fillColor = getColor(optionView, R.color.gray_0))
            }
        }
    }
}
