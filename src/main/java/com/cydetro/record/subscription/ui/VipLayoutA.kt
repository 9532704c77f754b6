/*
 * Subscription screen with a close image and restore text in the top corners, a bottom-anchored
 * column below them, and two texts along the bottom edge. The column holds the trial info, the
 * title, a pager with its indicator, two plan rows, the confirm button and a hint. Binding the
 * first product fills the first plan row with trial or plain plan text and schedules the confirm
 * button's swing; binding the second product fills the second row and makes it current.
 * applySelection switches the check icons, the selector ring, the button label and currentSku
 * between the two plans. Layout pushes the column to the bottom and drops the pager and indicator
 * when the column does not fit.
 */
package com.cydetro.record.subscription.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.marginTop
import androidx.viewpager2.widget.ViewPager2
import app.billing.ProductCompact
import billing.freeDaysFormat
import billing.freeTrialDays
import billing.getPlanName
import app.transcribe.ui.ScaledBitmapDrawable
import app.transcribe.ui.UiUtils
import app.ui.PagerIndicatorBinder
import app.view.util.createButton
import app.view.util.createImageView
import app.view.util.createTextView
import app.view.util.dpToPx
import app.view.util.dpToPxFloat
import app.view.util.isLandscape
import app.view.util.setRippleBackground
import app.view.util.getCenterX
import app.view.util.getColorCompat
import app.view.util.getHalfMeasuredWidth
import app.view.util.getOuterHeight
import app.view.util.layoutAligned
import app.view.util.setMargins
import com.google.android.material.button.MaterialButton
import com.cydetro.record.R
import com.cydetro.record.widget.ViewPagerIndicator
import vip.style.ExcludeTwoViewsFilter
import vip.style.ExcludeViewFilter
import vip.style.HintTextStyle
import vip.style.IconImageStyle2
import vip.style.LargeTitleTextStyle
import vip.style.MaterialButtonStyle
import vip.style.PaddedTextStyler
import vip.style.PagerSetup
import vip.style.StyleOptionTextView
import vip.style.StyleOptionTextViewAlt
import vip.style.StyleTextViewWithLayoutA
import vip.style.TrialInfoTextStyle
import vip.style.UnderlineLinkStyler
import vip.style.VipLayoutTextStyler

class VipLayoutA(context: Context) : AbsVipLayout(context) {

    /**
     * When true, both plan texts use UiUtils.formatPriceLine for the price line; when false, they
     * use formatPriceText with a plan-specific string resource.
     */
    var useOneWeek: Boolean = false

    private val button: AppCompatImageView = createImageView(
        styler = IconImageStyle2
    )

    private val textView: AppCompatTextView = createTextView(
        styler = PaddedTextStyler
    )

    private val tvTrialInfo: AppCompatTextView = createTextView(
        layoutWidth = MATCH_PARENT,
        layoutHeight = WRAP_CONTENT,
        styler = TrialInfoTextStyle(context)
    )

    private val tvMainTitle: AppCompatTextView = createTextView(
        layoutWidth = MATCH_PARENT,
        layoutHeight = WRAP_CONTENT,
        styler = LargeTitleTextStyle
    )

    /**
     * Used as the left and right margin of the confirm button, and also exposed as
     * horizontalMargin and rowIndex for the stylers.
     */
    private val sidePadding = 42.dpToPx()

    /**
     * Full width and 127 dp tall; the pager must be created before pagerIndicator, whose
     * initializer reads it.
     */
    private val pager: ViewPager2 = ViewPager2(context).also {
        val heightPx = 127.dpToPx()
        it.layoutParams = ViewGroup.MarginLayoutParams(-1, heightPx)
        PagerSetup(this).invoke(it)
        addView(it)
    }

    private val pagerIndicator: ViewPagerIndicator = ViewPagerIndicator(context).also {
        val layoutParams = ViewGroup.MarginLayoutParams(
            WRAP_CONTENT, WRAP_CONTENT
        )
        it.layoutParams = layoutParams
        it.setMargins(top = 9.dpToPx())
        // Binding the indicator to the pager and registering PagerIndicatorBinder as a page-change
        // callback keeps the indicator in step as pages turn.
        it.viewPager = pager
        val adapter = PagerIndicatorBinder(it)
        pager.registerOnPageChangeCallback(adapter)
        addView(it)
    }

    private val firstPlanSelector: AppCompatTextView = createTextView(
        layoutWidth = MATCH_PARENT,
        layoutHeight = 44.dpToPx(),
        styler = VipLayoutTextStyler(this)
    )

    private val tvFirstTitle: AppCompatTextView = createTextView(
        layoutWidth = MATCH_PARENT,
        layoutHeight = 44.dpToPx(),
        styler = StyleOptionTextView(this)
    )

    private val tvSecondTitle: AppCompatTextView = createTextView(
        layoutWidth = MATCH_PARENT,
        layoutHeight = 44.dpToPx(),
        styler = StyleOptionTextViewAlt(this)
    )

    private val buttonConfirm: MaterialButton = createButton(
        layoutWidth = MATCH_PARENT, layoutHeight = 54.dpToPx(),
        buttonStyle = MaterialButtonStyle
    )

    private val tvHint: AppCompatTextView = createTextView(
        styler = HintTextStyle
    )

    override val tvRule: AppCompatTextView = createTextView(
        styler = StyleTextViewWithLayoutA(this, context)
    )

    private val tvBottomEnd: AppCompatTextView = createTextView(
        styler = UnderlineLinkStyler(this, context)
    )

    init {
        updateButtonMargins()
        background = ScaledBitmapDrawable(
            context.resources, R.drawable.subscription_vip_bg_phone_stage1
        )
    }

    /**
     * Declared after buttonConfirm, so createConfirmAnimator gets a built button as its target;
     * this one instance is reused for every start, pause and cancel made through animator.
     */
    private val confirmAnimator: ObjectAnimator = createConfirmAnimator()

    override var animatorRepeatCount: Int = 2

    override val animator: Animator get() = confirmAnimator

    override fun bindSecondSku(details: ProductCompact) {
        super.bindSecondSku(details)
        tvSecondTitle.text = buildPlanText(details)
        // The second product becomes the current choice as soon as it is bound, before any call to
        // applySelection.
        currentSku = details
    }

    override fun bindFirstSku(details: ProductCompact) {
        super.bindFirstSku(details)
        val sku = firstSku
        val tv = tvFirstTitle
        // super has just set firstSku to details, so the check reads the new product. A zero-day
        // trial gets plain plan text; any other value enables the selector row and shows the trial
        // headline.
        if (sku != null && sku.freeTrialDays == 0) {
            tv.text = buildPlanText(details)
        } else {
            firstPlanSelector.alpha = 1f
            firstPlanSelector.isClickable = true
            tv.text = buildFreeTrialText(details)
        }
        // Each first-product bind starts the confirm swing again, after a 1500 ms delay.
        startAnimations(1500L, 2400L)
    }

    /**
     * Builds two lines: the trial headline filled with the product's free-day text, then the price
     * line chosen by useOneWeek.
     */
    fun buildFreeTrialText(details: ProductCompact) = SpannableStringBuilder().apply {
        append(
            context.getString(
                R.string.plan_trial_headline, details.freeDaysFormat
            )
        )
        append("\n")

        if (useOneWeek) {
            append(UiUtils.formatPriceLine(this@VipLayoutA, details))
        } else {
            append(
                UiUtils.formatPriceText(
                    this@VipLayoutA, R.string.plan_trial_description, details
                )
            )
        }
    }

    /**
     * Same two-line shape as the trial text, with the plan name on top and the annual description
     * resource as the price template.
     */
    fun buildPlanText(details: ProductCompact) = SpannableStringBuilder().apply {
        append(details.getPlanName(context))
        append("\n")
        if (useOneWeek) {
            append(UiUtils.formatPriceLine(this@VipLayoutA, details))
        } else {
            append(UiUtils.formatPriceText(this@VipLayoutA, R.string.plan_annual_description, details))
        }
    }

    override val btnClose: AppCompatImageView get() = button

    override val btnConfirm: MaterialButton get() = buttonConfirm

    override val tvRestore: AppCompatTextView get() = textView

    /** A's rule line is its offer-code link, which keeps its text once products load. */
    override fun getSubtitle(details: ProductCompact): CharSequence = tvRule.text

    // Names the vip.style stylers use for these members.
    val horizontalMargin get() = sidePadding
    val rowIndex get() = sidePadding
    val closeButton get() = tvTrialInfo
    val headerView get() = tvMainTitle
    val noteView get() = tvHint
    fun titleFor(details: ProductCompact?) = buildFreeTrialText(details ?: ProductCompact())
    fun noteFor(details: ProductCompact?) = buildPlanText(details ?: ProductCompact())
    fun setSelectedOption(isFirst: Boolean) = applySelection(this, isFirst)
    fun setSelectedState(isFirst: Boolean) = applySelection(this, isFirst)

    private fun updateButtonMargins() {
        // The button keeps 13 dp above and sidePadding on both sides; only its bottom margin
        // changes, 32 dp in landscape and 72 dp in portrait, and it is set again on every
        // configuration change.
        val marginBottom = if (isLandscape()) {
            32.dpToPx()
        } else 72.dpToPx()
        val marginTop = 13.dpToPx()
        buttonConfirm.setMargins(sidePadding, marginTop, sidePadding, marginBottom)
    }

    public override fun onConfigurationChanged(newConfig: Configuration?) {
        updateButtonMargins()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children passed by ExcludeTwoViewsFilter are measured against a width capped at 500 dp
        // with the original mode kept, while tvTrialInfo and tvMainTitle get the uncapped spec.
        // Where 500 dp is 1000 px, a 1200 px spec becomes 1000 px for the filtered children.
        val measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val maxWidth = 500.dpToPx()
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            if (measuredWidth > maxWidth) maxWidth else measuredWidth,
            View.MeasureSpec.getMode(widthMeasureSpec)
        )

        children.filter(ExcludeTwoViewsFilter(this))
            .forEach {
                measureChildWithMargins(it, widthSpec, 0, heightMeasureSpec, 0)
            }

        measureChild(tvTrialInfo, widthMeasureSpec, heightMeasureSpec)
        measureChild(tvMainTitle, widthMeasureSpec, heightMeasureSpec)

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    public override fun onLayout(
        changed: Boolean, l: Int, t: Int, r: Int, b: Int,
    ) {
        // The close view sits at the top left by its own margins and the restore text at the top
        // right, outside the stacked column.
        val btnClose = this.btnClose
        btnClose.layoutAligned(btnClose.marginLeft, btnClose.marginTop, Gravity.START)
        val tvRestore = this.tvRestore
        tvRestore.layoutAligned(tvRestore.marginRight, tvRestore.marginTop, Gravity.END)

        val ruleAnchor = pager
        var anchorMain = pagerIndicator
        var anchorFirst = firstPlanSelector
        var anchorSecond = tvFirstTitle
        val anchorThird = tvSecondTitle
        var anchorSecondary = buttonConfirm
        var anchorTertiary = tvHint

        var mainViews: Sequence<View> = sequenceOf(
            tvTrialInfo, tvMainTitle, ruleAnchor, anchorMain, anchorFirst,
            anchorSecond, anchorThird, anchorSecondary, anchorTertiary
        )
        val fullHeight = measuredHeight
        val mainViewsHeight = mainViews.sumOf { it.getOuterHeight() }
        // The leftover height becomes the y where the column starts, so the stack hugs the bottom:
        // a 2000 px page with 1700 px of outer heights starts at y 300.
        var layoutHeight = fullHeight - mainViewsHeight

        // 空间不足时隐藏 pager 和指示器
        if (layoutHeight < 0) {
            // Removing the pager and indicator adds their heights back, so a column 100 px too
            // tall with 400 px of pager and indicator starts at y 300. Laying both out at zero
            // size keeps them from showing at their previous bounds.
            mainViews = mainViews - ruleAnchor - anchorMain
            layoutHeight += (ruleAnchor.getOuterHeight() + anchorMain.getOuterHeight())
            ruleAnchor.layout(0, 0, 0, 0)
            anchorMain.layout(0, 0, 0, 0)
        }

        // Each view passed by ExcludeViewFilter is placed at the running y plus its top margin and
        // centred horizontally, and then y moves down by its outer height.
        mainViews.filter(ExcludeViewFilter(this)).forEach {
            it.layoutAligned(
                0,
                layoutHeight + it.marginTop,
                Gravity.CENTER_HORIZONTAL
            )
            layoutHeight += it.getOuterHeight()
        }


        // 提示文本在确认按钮下方水平居中
        val leftCenterX = anchorSecondary.getCenterX()
        // The hint's left edge is the button's centre minus half the hint's measured width, so the
        // two share a centre line whatever the button's width.
        val htbWidth = tvHint.getHalfMeasuredWidth()
        tvHint.layoutAligned(
            leftCenterX - htbWidth,
            anchorSecondary.bottom + tvHint.marginTop,
            Gravity.START
        )
        // 底部左右两侧的文本
        tvRule.layoutAligned(
            tvRule.marginLeft,
            b - t - tvRule.getOuterHeight(),
            Gravity.START
        )
        // The end text takes tvRule's top, so both bottom texts share a top edge even when their
        // heights differ.
        tvBottomEnd.layoutAligned(
            tvBottomEnd.marginRight,
            tvRule.top,
            Gravity.END
        )
    }

    companion object {

        /**
         * Calls setSelected and then reads isSelected back to branch on it. Choosing the first
         * plan gives the selector row one ring drawable and highlights the first row. It then
         * labels the button as a purchase when firstSku has zero trial days, or as a trial with
         * the free days otherwise, and makes firstSku current. The other branch uses the second
         * ring, highlights the second row, sets the purchase label and makes secondSku current.
         */
        fun applySelection(view: VipLayoutA, isFirst: Boolean) {
            view.setSelected(isFirst)
            val isFirst2 = view.isSelected
            val secondTv = view.tvSecondTitle
            val firstTv = view.tvFirstTitle
            val secondSelector = view.firstPlanSelector
            if (isFirst2) {
                secondSelector.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.subscription_vip_stage6_bg_8a000000_ring_3bafff_r22,
                    0
                )
                applyPlanStyle(firstTv, true)
                applyPlanStyle(secondTv, false)
                // With a null firstSku the ?. call yields null, which is not 0, so the trial label
                // is used.
                if (view.firstSku?.freeTrialDays == 0) {
                    view.buttonConfirm.setText(R.string.plan_confirm_purchase)
                } else {
                    view.buttonConfirm.text = view.context.getString(
                        R.string.plan_confirm_trial, view.firstSku.freeDaysFormat
                    )
                }
                view.currentSku = view.firstSku
            } else {
                secondSelector.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.subscription_vip_stage6_bg_14ffffff_ring_6b6b6b_r22,
                    0
                )
                applyPlanStyle(firstTv, false)
                applyPlanStyle(secondTv, true)
                view.buttonConfirm.setText(R.string.plan_confirm_purchase)
                view.currentSku = view.secondSku
            }
        }

        fun styleOption(textView: TextView, isSelected: Boolean) = applyPlanStyle(textView, isSelected)

        /**
         * Both states pass the same first, second and fourth arguments to setRippleBackground;
         * only the end icon and the third color change, primary when selected and white otherwise.
         */
        fun applyPlanStyle(textView: TextView, isSelected: Boolean) = if (isSelected) {
            textView.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.subscription_vip_stage6_ic_check_circle_blue_24, 0
            )
            textView.setRippleBackground(
                6.dpToPxFloat(),
                1.dpToPx(),
                textView.getColorCompat(R.color.primary),
                Color.parseColor("#19FFFFFF")
            )

        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.subscription_vip_stage6_ic_check_circle_outline_24, 0
            )
            textView.setRippleBackground(
                6.dpToPxFloat(), 1.dpToPx(), Color.WHITE, Color.parseColor("#19FFFFFF")
            )
        }
    }
}
