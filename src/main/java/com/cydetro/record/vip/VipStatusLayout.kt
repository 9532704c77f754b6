/*
 * Shows the VIP plan status on a card with rounded corners. The title and price share the first
 * row, followed in a stack by a thin horizontal progress bar, an expiry line and a choose-plan
 * button. Two observers registered in init, tied to this view's lifecycle, fill the card:
 * PlanLimits.usage feeds VipUsageBinder and VipManager.accessLevelState feeds
 * PlanButtonVisibility. The class is open, so subclasses may override btnChoosePlan and the
 * insets, while onLayout and onMeasure are final and keep the stacking order fixed.
 */
package com.cydetro.record.vip

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.view.children
import androidx.core.view.marginBottom
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.marginTop
import app.vip.ui.InsetTextStyler
import app.vip.ui.MoreBannerButtonStyler
import app.vip.ui.PlanButtonVisibility
import app.vip.ui.SmallTextStyler
import app.vip.ui.TopInsetTextStyler
import app.vip.ui.VipUsageBinder
import app.view.util.ButtonFactory
import com.cydetro.record.R
import com.cydetro.record.widget.LifecycleViewGroup
import playback.PlaybackPreferences
import app.subs.VipManager
import app.view.util.DimenUtils
import app.view.util.ViewUtils

open class VipStatusLayout(context: Context) :
    LifecycleViewGroup(context) {
    internal val titleText =
        DimenUtils.createTextView(this, binder = TopInsetTextStyler(this))

    internal val priceText =
        DimenUtils.createTextView(
            this,
            binder = SmallTextStyler(this)
        )
    /**
     * Built inline rather than through the factory, with a height of 5dp, margins of 14dp and 8dp
     * and a custom progress drawable. addView inside apply makes it a child of this card.
     */
    val pbProgress: ProgressBar =
        ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            layoutParams = ViewGroup.MarginLayoutParams(-1, DimenUtils.dpToPx(5))
            ViewUtils.setMargins(
                this,
                DimenUtils.dpToPx(14),
                DimenUtils.dpToPx(8),
                DimenUtils.dpToPx(14),
                DimenUtils.dpToPx(8)
            )
            progressDrawable = ViewUtils.getDrawableCompat(this, R.drawable.vip_status_progress_style)
            this@VipStatusLayout.addView(this)
        }
    private val expiryText = DimenUtils.createTextView(this, binder = InsetTextStyler(this))
    /**
     * Subclasses may override this button. The layout and measure passes read it through the
     * property, so they use the override.
     */
    open val btnChoosePlan: View = ButtonFactory.createButton(
        this,
        binder = MoreBannerButtonStyler(
            context
        )
    )

    open val topInset: Int
        get() = DimenUtils.dpToPx(15)


    open val bottomInset: Int
        get() = DimenUtils.dpToPx(25)

    init {

        // Fills the parent's width with a content-driven height, and uses margins of 16dp and 5dp.
        layoutParams = ViewGroup.MarginLayoutParams(-1, -2)
        ViewUtils.setMargins(
            this,
            DimenUtils.dpToPx(16),
            DimenUtils.dpToPx(16),
            DimenUtils.dpToPx(16),
            DimenUtils.dpToPx(5)
        )
        DimenUtils.setRoundedBackground(
            this,
            radius = DimenUtils.dpToPxFloat(10),
            solidColor = ViewUtils.getColorCompat(this, R.color.vip_status_background)
        )
        // The usage binder receives this card and the context, so it can update the card's child
        // views when usage changes.
        plan.PlanLimits.usage.observe(
            this,
            VipUsageBinder(this, context)
        )

        // Access-level changes go to PlanButtonVisibility, which receives this card.
        VipManager.accessLevelState.observe(
            this,
            PlanButtonVisibility(this)
        )
    }


    final override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        ViewUtils.layout(titleText.marginLeft, titleText.marginTop, Gravity.START, titleText)
        // The price is aligned to the end edge on the title's row and uses its own top margin.
        ViewUtils.layout(priceText.marginRight, priceText.marginTop, Gravity.END, priceText)
        ViewUtils.layout(pbProgress.marginLeft, titleText.bottom + pbProgress.marginTop, Gravity.START, pbProgress)
        // The expiry line starts after the progress bar's bottom margin rather than its own top
        // margin. If the bar ends at 60px with an 8dp bottom margin, the expiry text starts at 60
        // plus 8dp.
        ViewUtils.layout(expiryText.marginLeft, pbProgress.bottom + pbProgress.marginBottom, Gravity.START, expiryText)
        // Reads the open property once, so an override is used for the whole placement.
        val btnChoosePlan = btnChoosePlan
        // The button's top adds the expiry line's bottom margin to the button's own top margin.
        ViewUtils.layout(
            btnChoosePlan.marginLeft,
            expiryText.bottom + expiryText.marginBottom + btnChoosePlan.marginTop,
            Gravity.START,
            btnChoosePlan
        )
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // All children are measured with their margins and the full width. The total below then
        // adds up the outer heights of the stacked views only.
        children.forEach {
            measureChildWithMargins(it, widthMeasureSpec, 0, heightMeasureSpec, 0)
        }
        // The price text shares the title's row, so it adds no height
        val totalHeight =
            sequenceOf(titleText, pbProgress, expiryText, btnChoosePlan).sumOf { ViewUtils.outerHeight(it) }
        setMeasuredDimension(
            widthMeasureSpec,
            resolveSize(totalHeight, heightMeasureSpec)
        )
    }

}
