/*
 * Presents a time-limit prompt: a title at the top start, a close icon at the top end, a banner
 * image under the title and an upgrade button centred below it. updateLayoutSizes picks the banner
 * height and the button margins by orientation. It runs once in init and again on each
 * onConfigurationChanged. Each child is built by a factory with a styler binder that receives this
 * layout. dismissCallback is a no-op until setDismissCallback replaces it.
 */
package com.cydetro.record.vip

import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.marginLeft
import androidx.core.view.marginTop
import app.vip.ui.CloseIconStyler
import app.vip.ui.IconStyler
import app.vip.ui.LimitButtonStyler
import app.vip.ui.LimitTextStyler
import app.view.util.ButtonFactory
import plan.PlanLimits
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class TimeLimitedLayout(context: Context) :
    ViewGroup(context) {
    /**
     * Defaults to an empty lambda, so invoking it before a callback is set does nothing.
     */
    internal var dismissCallback: () -> Unit = {}

    /**
     * Computed once at construction, and true only when PlanLimits.timeLimit() is above zero.
     * Later changes to the limit are not seen here.
     */
    internal val hasTimeLimit = PlanLimits.timeLimit() > 0

    private val titleText = DimenUtils.createTextView(
        this, -1, -2, binder = LimitTextStyler(
            this,
            context
        )
    )
    private val closeIcon = DimenUtils.createImageView(
        this,
        binder = CloseIconStyler(this)
    )
    private val bannerImage = DimenUtils.createImageView(
        this, -1,
        DimenUtils.dpToPx(175), binder = IconStyler
    )

    private val upgradeButton = ButtonFactory.createButton(
        this,
        binder = LimitButtonStyler(
            this,
            context
        )
    )

    init {
        updateLayoutSizes()
    }

    /**
     * In landscape the banner is 128dp tall and the button gets 32dp/16dp margins. In portrait the
     * banner is 175dp tall and the button gets 16dp/30dp margins. The banner uses the same 16dp
     * values in both.
     */
    fun updateLayoutSizes() {
        val isLandscape = DimenUtils.isLandscape(this)
        if (isLandscape) {
            // A new MarginLayoutParams starts with zero margins, so the banner margins have to be
            // applied again after it.
            bannerImage.layoutParams = ViewGroup.MarginLayoutParams(-1, DimenUtils.dpToPx(128))
            ViewUtils.updateMargins(
                bannerImage,
                DimenUtils.dpToPx(16),
                DimenUtils.dpToPx(16),
                DimenUtils.dpToPx(16)
            )
            ViewUtils.setMargins(
                upgradeButton,
                DimenUtils.dpToPx(32),
                DimenUtils.dpToPx(16),
                DimenUtils.dpToPx(32),
                DimenUtils.dpToPx(16)
            )
        } else {
            bannerImage.layoutParams = ViewGroup.MarginLayoutParams(-1, DimenUtils.dpToPx(175))
            ViewUtils.updateMargins(
                bannerImage,
                DimenUtils.dpToPx(16),
                DimenUtils.dpToPx(16),
                DimenUtils.dpToPx(16)
            )
            ViewUtils.setMargins(
                upgradeButton,
                DimenUtils.dpToPx(16),
                DimenUtils.dpToPx(30),
                DimenUtils.dpToPx(16),
                DimenUtils.dpToPx(30)
            )
        }

    }


    /**
     * Re-applies the sizes after a rotation. Setting new layout params on the banner requests a
     * fresh layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        updateLayoutSizes()
    }

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        ViewUtils.layout(titleText.marginLeft, titleText.marginTop, Gravity.START, titleText)
        // The close icon is pinned at offset 0 on the end edge, ignoring its margins, so it
        // overlaps the title row.
        ViewUtils.layout(0, 0, Gravity.END, closeIcon)
        ViewUtils.layout(bannerImage.marginLeft, titleText.bottom + bannerImage.marginTop, Gravity.START, bannerImage)
        // The button is centred horizontally, so only its top margin, counted from the banner's
        // bottom, affects its position.
        ViewUtils.layout(0, bannerImage.bottom + upgradeButton.marginTop, Gravity.CENTER_HORIZONTAL, upgradeButton)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Every child is measured, including the close icon, even though the icon's height is left
        // out of the total below.
        children.forEach {
            measureChildWithMargins(it, widthMeasureSpec, 0, heightMeasureSpec, 0)
        }
        // The close icon overlaps the title, so it adds no height
        val totalHeight = sequenceOf(titleText, bannerImage, upgradeButton).sumOf { ViewUtils.outerHeight(it) }
        setMeasuredDimension(
            widthMeasureSpec,
            resolveSize(totalHeight, heightMeasureSpec)
        )

    }

    fun setDismissCallback(dismissCallback: () -> Unit) {
        this.dismissCallback = dismissCallback
    }
}
