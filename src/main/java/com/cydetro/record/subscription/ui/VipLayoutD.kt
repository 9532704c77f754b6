/*
 * Builds a subscription offer screen as a custom view group that creates its own children, sizes
 * them by orientation, fills in price and button text for a product, and stacks the children
 * vertically. updateLayout sets sizes and margins once at construction and again on each
 * configuration change. onMeasure measures the children and caps the icon's height. onLayout then
 * stretches the stacked children's vertical margins so they fill the height, and places each child
 * below the previous one. bindDetails stores the product, starts the animator and picks the button
 * label from the product's free days.
 */
package com.cydetro.record.subscription.ui

import vip.style.StyleLinkTextView as BadgeInit
import vip.style.NotTargetViewFilter as ChildFilter
import vip.style.StyleFadedTextView.Companion.instance as CloseButtonInit
import vip.style.VipRandomImageStyler as IconInit
import vip.style.StyleHintTextView.Companion.instance as NoteInit
import vip.style.StyleTextViewWithLayout as PriceInit
import vip.style.StyleHintPaddedTextView.Companion.instance as RestoreInit
import vip.style.StyleDescriptionTextView as RuleInit
import vip.style.StyleDefaultTextView.Companion.instance as TitleInit
import vip.style.MaterialButtonTextStyler as TryFreeInit
import vip.style.UnderlinedLinkTextStyle

import app.view.util.materialButton

import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewGroup.MarginLayoutParams

import androidx.core.view.children

import app.billing.ProductCompact
import billing.freeDays
import billing.getFreeTrialDaysText
import billing.getPeriodName
import billing.getPrice

import app.view.util.fullHeight
import app.view.util.fullWidth
import app.view.util.getString
import app.view.util.layout
import app.view.util.rightEdge
import app.view.util.setMargins

import app.view.util.dp
import app.view.util.imageView
import app.view.util.isLandscape
import app.ui.extensions.screenWidth
import app.view.util.textView

import kotlin.math.roundToInt

/**
 * Places every child itself in onLayout, and the overridden members fill in what AbsVipLayout
 * declares.
 */
class VipLayoutD(context: Context) : AbsVipLayout(context) {

    // 关闭按钮
    override val btnClose = textView(init = CloseButtonInit)

    // 标题图片
    internal val ivIcon = imageView(MATCH_PARENT, WRAP_CONTENT, init = IconInit(this))

    // 标题文本
    private val tvTitle = textView(MATCH_PARENT, WRAP_CONTENT, init = TitleInit)

    // 计费文本
    private val tvPrice = textView(MATCH_PARENT, 80.dp, init = PriceInit(context, this))

    // 使用规则
    override val tvRule = textView(MATCH_PARENT, 72.dp, init = RuleInit(this))

    // 恢复购买
    override val tvRestore = textView(init = RestoreInit)

    // 试用按钮
    override val btnTryFree = materialButton(MATCH_PARENT, 50.dp, init = TryFreeInit)

    // 激励文本
    private val tvNote = textView(init = NoteInit)

    // 协议文本
    internal val tvAgreement = textView(init = UnderlinedLinkTextStyle(context))

    // 角标文本
    private val tvBadge = textView(init = BadgeInit(context))

    /**
     * Because this is a getter, every read builds a new five-element array.
     */
    internal val iconIds get() = arrayOf(
        2131230852,
        2131230853,
        2131230854,
        2131230855,
        2131230856,
    )

    /**
     * Lists nine children in a fixed order, and tvBadge is not among them.
     */
    @Suppress("RemoveExplicitTypeArguments")
    private val views = sequenceOf<View>(
        btnClose,
        ivIcon,
        tvRestore,
        tvTitle,
        tvPrice,
        tvAgreement,
        tvRule,
        tvNote,
        btnTryFree,
    )
    /**
     * Declared after the child views, since Kotlin runs property initializers top to bottom and
     * the animator is created here.
     */
    override val animator = createAnimator()

    /**
     * Used as the button's side margins and, in landscape, subtracted twice from the button width.
     */
    private val margin = 16.dp

    /**
     * Comes after margin, so updateLayout reads 16dp and not the default 0 that margin would hold
     * before its own initializer runs.
     */
    init {
        updateLayout()
    }

    /**
     * Orientation can flip here, so every size and margin is set again from the current
     * isLandscape.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        updateLayout()
    }

    private fun updateLayout() {
        if (!isLandscape) {
            btnClose.setMargins(8.dp, 60.dp)
            tvPrice.layoutParams = MarginLayoutParams(MATCH_PARENT, 80.dp)
            tvRule.layoutParams = MarginLayoutParams(MATCH_PARENT, 72.dp)
            btnTryFree.layoutParams = MarginLayoutParams(MATCH_PARENT, 50.dp)
            btnTryFree.setMargins(margin, 12.dp, margin, 60.dp)
        } else {
            btnClose.setMargins(8.dp, 32.dp)
            tvPrice.layoutParams = MarginLayoutParams(MATCH_PARENT, 40.dp)
            tvRule.layoutParams = MarginLayoutParams(MATCH_PARENT, 36.dp)
            // The button takes half the screen minus both side margins; with a 2400px screen and
            // 48px margins, that is 1200 - 96 = 1104px.
            val btnWidth = screenWidth / 2 - margin * 2
            btnTryFree.layoutParams = MarginLayoutParams(btnWidth, 50.dp)
            btnTryFree.setMargins(margin, 12.dp, margin, 16.dp)
        }
        // Price and rule text get the same 20dp side insets in both orientations.
        tvPrice.setMargins(20.dp, 12.dp, 20.dp)
        tvRule.setMargins(20.dp, 16.dp, 20.dp)
    }

    override fun buildPrice(detail: ProductCompact?): CharSequence {
        val trialText = getFreeTrialDaysText(detail)
        val priceText = detail.getPrice()
        val periodText = detail.getPeriodName(context)
        // If detail is null, null == 0 is false, so the free-trial format is used.
        val str = if (detail?.freeDays == 0) {
            context.getString(2131952295, priceText, periodText)
        } else {
            context.getString(2131952294, trialText, priceText, periodText)
        }
        // The separator and three strings, joined by commas, follow the price sentence, but only
        // str is bolded.
        val text = str + getSeparator() + getString(2131951948) + getComma() +
                getString(2131952189) + getComma() + getString(2131951796)
        // 首段价格文本加粗
        return SpannableString(text).apply {
            // The span runs over [0, str.length), and EXCLUSIVE_EXCLUSIVE stops text inserted at
            // either edge from turning bold.
            setSpan(StyleSpan(Typeface.BOLD), 0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /** The rule text before a product is bound (StyleDescriptionTextView). */
    fun priceFor(detail: ProductCompact?) = buildPrice(detail)

    override fun bindDetails(details: ProductCompact) {
        productDetails = details
        startAnimator(200L, 2680L)
        // Matches buildPrice, so a product with zero free days gets the no-trial label.
        if (details.freeDays == 0) {
            btnTryFree.setText(2131951960)
        } else {
            btnTryFree.setText(2131952656)
        }
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
    ) {
        // Children that pass ChildFilter are measured against the full specs.
        for (child in children.filter(ChildFilter(this))) {
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
        }
        // 图标高度限制为可用高度的 40%
        measureChildWithMargins(
            ivIcon,
            widthMeasureSpec,
            0,
            View.MeasureSpec.makeMeasureSpec(
                (View.MeasureSpec.getSize(heightMeasureSpec) * 0.4f).toInt(),
                View.MeasureSpec.getMode(heightMeasureSpec),
            ),
            0,
        )
        // Passes the raw spec values as the measured width and height.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        val height = bottom - top
        val margins = if (isLandscape) {
            // In landscape the close button is left out of the stack, because the icon is not
            // placed beneath it.
            children - arrayOf(btnClose, tvAgreement).asList()
        } else {
            children - tvAgreement
        }
        // The stack is every child except tvAgreement, which is pinned to the bottom on its own.
        val childrenHeight = margins.sumOf { it.measuredHeight }
        // For example, a height of 2000 with children totaling 1500 leaves 500px free.
        val freeHeight = (height - childrenHeight).toFloat()
        val totalMargin = margins.sumOf {
            val lp = it.layoutParams as? MarginLayoutParams
            (lp?.topMargin ?: 0) +
                    (lp?.bottomMargin ?: 0)
        }
        // 按比例拉伸上下边距以填满剩余高度
        if (totalMargin != 0) {
            margins.forEach {
                val lp = it.layoutParams as? MarginLayoutParams
                val old = lp?.leftMargin ?: 0
                // Only the vertical margins are scaled, and the side margins are written back
                // unchanged.
                val top = (lp?.topMargin ?: 0) * (freeHeight / totalMargin)
                val end = lp?.rightMargin ?: 0
                val bottom = (lp?.bottomMargin ?: 0) * (freeHeight / totalMargin)
                it.setMargins(old, top.roundToInt(), end, bottom.roundToInt())
            }
        }
        // From here on, each child's top is the previous child's bottom plus its own top margin.
        val lp = btnClose.layoutParams as? MarginLayoutParams
        btnClose.layout(lp?.leftMargin ?: 0, lp?.topMargin ?: 0, Gravity.START)
        val lp1 = ivIcon.layoutParams as? MarginLayoutParams
        ivIcon.layout(
            lp1?.leftMargin ?: 0,
            if (isLandscape) {
                lp1?.topMargin ?: 0
            } else {
                btnClose.bottom + (lp1?.topMargin ?: 0)
            },
            Gravity.START,
        )
        val lp2 = tvTitle.layoutParams as? MarginLayoutParams
        tvTitle.layout(lp2?.leftMargin ?: 0, ivIcon.bottom + (lp2?.topMargin ?: 0), Gravity.START)
        val lp3 = tvPrice.layoutParams as? MarginLayoutParams
        tvPrice.layout(lp3?.leftMargin ?: 0, tvTitle.bottom + (lp3?.topMargin ?: 0), Gravity.START)
        val lp4 = tvRule.layoutParams as? MarginLayoutParams
        tvRule.layout(lp4?.leftMargin ?: 0, tvPrice.bottom + (lp4?.topMargin ?: 0), Gravity.START)
        val lp5 = tvRestore.layoutParams as? MarginLayoutParams
        tvRestore.layout(
            lp5?.leftMargin ?: 0,
            tvRule.bottom + (lp5?.topMargin ?: 0),
            Gravity.CENTER_HORIZONTAL,
        )
        val lp6 = btnTryFree.layoutParams as? MarginLayoutParams
        // The button is centred horizontally below the restore text.
        btnTryFree.layout(0, tvRestore.bottom + (lp6?.topMargin ?: 0), Gravity.CENTER_HORIZONTAL)
        val lp7 = tvNote.layoutParams as? MarginLayoutParams
        tvNote.layout(
            btnTryFree.rightEdge - tvNote.fullWidth,
            btnTryFree.bottom + (lp7?.topMargin ?: 0),
            Gravity.START,
        )
        val lp8 = tvAgreement.layoutParams as? MarginLayoutParams
        // The agreement sits flush with the bottom, outside the scaled stack.
        tvAgreement.layout(lp8?.leftMargin ?: 0, height - tvAgreement.fullHeight, Gravity.START)
        val lp9 = tvBadge.layoutParams as? MarginLayoutParams
        // The badge shares the agreement's top and is placed with END gravity, using its right
        // margin.
        tvBadge.layout(lp9?.rightMargin ?: 0, tvAgreement.top, Gravity.END)
    }

}
