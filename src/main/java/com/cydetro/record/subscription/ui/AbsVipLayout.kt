/*
 * Base view group for subscription layouts: subclasses expose their buttons and animator through
 * the open properties, and callers hand in up to two products through bindFirstSku and
 * bindSecondSku. Those methods store the products in firstSku and secondSku and then run the
 * per-layout bind hooks. currentSku holds the product the layout treats as chosen, and subclasses
 * move it as plans are bound or picked. The subclass animator is started with delays by
 * startAnimations, started or paused as window visibility changes, and cancelled together with the
 * deferred runnable when the view detaches.
 */
package com.cydetro.record.subscription.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import app.billing.ProductCompact
import app.view.util.dpToPxFloat
import com.cydetro.record.R
import vip.style.DelayedAnimatorListener
import vip.style.VipLayoutDeferredRunnable

abstract class AbsVipLayout(context: Context) : ViewGroup(context) {

    val separator: String = context.getString(R.string.period_separator)
    val comma: String = context.getString(R.string.comma_separator)

    var firstSku: ProductCompact? = null
    var secondSku: ProductCompact? = null
    var currentSku: ProductCompact? = null
    open var animatorRepeatCount: Int = Int.MAX_VALUE
    internal val deferredRunnable = VipLayoutDeferredRunnable(this, 0)

    open fun formatSkuText(sku: ProductCompact?): CharSequence? = null

    /**
     * The product is stored before either hook runs, so overrides that read firstSku already see
     * it.
     */
    open fun bindFirstSku(details: ProductCompact) {
        firstSku = details
        bindDetails(details)
        bindMonthlyDetails(details)
    }

    open fun bindSecondSku(details: ProductCompact) {
        secondSku = details
        bindYearlyDetails(details)
    }

    /**
     * Sets the start delay, adds a DelayedAnimatorListener carrying delay2, then starts; when the
     * layout has no animator, every step is skipped.
     */
    fun startAnimations(delay1: Long, delay2: Long) {
        getAnimator()?.startDelay = delay1
        getAnimator()?.addListener(DelayedAnimatorListener(this, delay2))
        getAnimator()?.start()
    }

    open val animator: Animator? get() = null

    open val btnClose: View? get() = null

    open val btnTryFree: TextView? get() = null

    open val btnConfirm: TextView? get() = null

    open val btnSubscribe: TextView? get() = null

    open val tvRestore: TextView? get() = null

    open val tvRule: TextView? get() = null

    /**
     * The properties already compile to getAnimator, getBtnConfirm and getBtnTryFree on the JVM,
     * so these private helpers need other JVM names to avoid a signature clash; the same holds for
     * the renamed accessors further down.
     */
    @JvmName("currentAnimator") private fun getAnimator() = animator
    @JvmName("confirmButton") private fun getBtnConfirm() = btnConfirm
    @JvmName("tryFreeButton") private fun getBtnTryFree() = btnTryFree

    /** The subtitle (rule text) a layout shows for [details]; null keeps the default text. */
    open fun getSubtitle(details: ProductCompact): CharSequence? = buildPrice(details)

    /** The rule text with the price (VipLayoutD); the default subtitle. */
    open fun buildPrice(detail: ProductCompact?): CharSequence? = null

    /** Layouts that show one product (C, D) bind it here. */
    open fun bindDetails(details: ProductCompact) {}

    /** Layout E binds the first (shorter) plan here and the second (yearly) in bindYearlyDetails. */
    open fun bindMonthlyDetails(details: ProductCompact) {}

    open fun bindYearlyDetails(details: ProductCompact) {}

    /**
     * Alias for firstSku; writing it or monthlyDetails, or yearlyDetails for secondSku, only
     * stores the value and runs none of the bind hooks.
     */
    var productDetails: ProductCompact?
        get() = firstSku
        set(value) { firstSku = value }
    var monthlyDetails by ::productDetails
    var yearlyDetails: ProductCompact?
        get() = secondSku
        set(value) { secondSku = value }

    @JvmName("selectSku") fun setCurrentSku(sku: ProductCompact?) { currentSku = sku }
    @JvmName("separatorText") fun getSeparator() = separator
    @JvmName("commaText") fun getComma() = comma

    fun startAnimator(delay1: Long, delay2: Long) = startAnimations(delay1, delay2)
    fun playAnimation(delay1: Long, delay2: Long) = startAnimations(delay1, delay2)

    /** Shakes the try-free button where the layout has one, else swings the confirm button. */
    fun createAnimator(): ObjectAnimator = if (btnTryFree != null) createTryFreeAnimator() else createConfirmAnimator()
    fun createDefaultState(): ObjectAnimator = createAnimator()

    /**
     * 创建确认按钮的左右摆动（旋转）动画。
     *
     * 关键帧为 -1.8°、1.8°、0°，时长 200ms，重复 3 次，使用加速减速插值器。
     *
     * @return 配置好的旋转 ObjectAnimator 实例。
     */
    fun createConfirmAnimator(): ObjectAnimator {
        return ObjectAnimator.ofFloat(
            getBtnConfirm(),
            "rotation",
            -1.8f, 1.8f, 0f
        ).apply {
            duration = 200L
            interpolator = AccelerateDecelerateInterpolator()
            // A repeatCount of 3 plays the swing four times, so one run lasts about 800 ms after
            // any start delay.
            repeatCount = 3
        }
    }

    /**
     * Nudges the try-free button sideways from minus to plus five dp and back to rest; four
     * repeats give five 80 ms passes, about 400 ms per run.
     */
    fun createTryFreeAnimator(): ObjectAnimator {
        val offsetPx = 5.dpToPxFloat()
        return ObjectAnimator.ofFloat(
            getBtnTryFree(),
            "translationX",
            -offsetPx, offsetPx, 0f
        ).apply {
            duration = 80L
            interpolator = AccelerateDecelerateInterpolator()
            repeatCount = 4
        }
    }

    /**
     * Final, so no subclass can drop the cancel and the callback removal, which keep the animator
     * and the runnable from running on a detached view.
     */
    public final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        getAnimator()?.cancel()
        removeCallbacks(deferredRunnable)
    }

    /**
     * Only VISIBLE and GONE act; INVISIBLE leaves the animator in whatever state it had.
     */
    public final override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        when (visibility) {
            VISIBLE -> getAnimator()?.start()
            GONE -> getAnimator()?.pause()
        }
    }

    companion object {
        const val DEFAULT_MODE: Int = 0
    }
}
