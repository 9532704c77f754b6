/*
 * Abstract base for subscription views: subclasses supply buttons, labels, the attention animator
 * and Sku text by overriding getters that return null here, while the base holds three Sku slots,
 * two localized separators and the repeat logic. playRepeatedAnimation starts getAnimator() after
 * a delay and, at each end, lowers animatorRepeatCount and posts repeatTask again while the count
 * stays positive. Window visibility starts or pauses that animator, and detaching cancels it and
 * drops any pending repeatTask, so no repeat runs after the view leaves its window.
 */
package com.youdao.record.subscription.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.activity.g_2;

import billing.Sku;
import support.ViewHelper;
import youdao.smart.voice.recorder.memo.transcribe.free.R;

public abstract class AbsVipLayout extends ViewGroup {
    public final String separator;
    public final String comma;

    public Sku firstSku;
    public Sku secondSku;
    public Sku currentSku;

    /**
     * Runs left for the repeated animation; the constructor sets Integer.MAX_VALUE, so repeats
     * continue until something lowers it.
     */
    public int animatorRepeatCount;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Runnable that onAnimationEnd posts to restart the animation and that onDetachedFromWindow
     * removes; it is built with this view.
     */
    public final g_2 repeatTask;

    public AbsVipLayout(Context context) { // fields initialization
        super(context);
        this.repeatTask = new g_2(11, this);
        String string = context.getString(R.string.period_separator);
        this.separator = string;
        String string2 = context.getString(R.string.comma_separator);
        this.comma = string2;
        this.animatorRepeatCount = Integer.MAX_VALUE;
    }

    public TextView getBtnSubscribe() {
        return null;
    }

    public TextView getBtnConfirm() {
        return null;
    }

    public TextView getBtnTryFree() {
        return null;
    }

    /**
     * Every caller in this class null-checks the result, so without an override the animation,
     * visibility and detach logic do nothing.
     */
    public Animator getAnimator() {
        return null;
    }

    public View getBtnClose() {
        return null;
    }

    public TextView getTvRestore() {
        return null;
    }

    public TextView getTvRule() {
        return null;
    }

    public CharSequence formatSku(Sku sku) {
        return null;
    }

    /**
     * Overridable, unlike the final setFirstSku; the base only stores the value.
     */
    public void updateFirstSku(Sku sku) {
        this.firstSku = sku;
    }

    public void updateSecondSku(Sku sku) {
        this.secondSku = sku;
    }

    public final ObjectAnimator createRotationAnimator() { // wiggles the confirm button
        // Swings from -1.8 to 1.8 degrees and settles at 0; at 200 ms per run, 3 repeats make 4
        // runs, 800 ms in all.
        ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(getBtnConfirm(), "rotation", -1.8f, 1.8f, 0.0f);
        objectAnimatorOfFloat.setDuration(200L);
        objectAnimatorOfFloat.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimatorOfFloat.setRepeatCount(3);
        return objectAnimatorOfFloat;
    }

    public final ObjectAnimator createTranslationShakeAnimator() { // shakes the try-free button sideways
        // The offset is 5 converted by ViewHelper.toPxFloat; each 80 ms run moves from -offset to
        // +offset and back to 0, and 4 repeats make 5 runs, 400 ms in all.
        float offset = ViewHelper.toPxFloat(5);
        ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(getBtnTryFree(),
                "translationX", -offset, offset, 0.0f);
        objectAnimatorOfFloat.setDuration(80L);
        objectAnimatorOfFloat.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimatorOfFloat.setRepeatCount(4);
        return objectAnimatorOfFloat;
    }

    public final void playRepeatedAnimation(long startDelay, long delay) {
        Animator animator = getAnimator();
        if (animator != null) {
            // startDelay holds for the first run only; onAnimationEnd swaps in delay before each
            // later run.
            animator.setStartDelay(startDelay);
        }
        Animator animator2 = getAnimator();
        if (animator2 != null) {
            animator2.addListener(new Animator.AnimatorListener() {
                @Override
                public final void onAnimationCancel(Animator animator3) {
                }

                @Override
                public final void onAnimationEnd(Animator animator3) {
                    // Example: with the count at 2, the first end leaves 1 and posts a repeat, the
                    // second leaves 0 and stops; the count is clamped at -1, so repeated ends
                    // cannot underflow it.
                    int animatorRepeatCount2 = AbsVipLayout.this.getAnimatorRepeatCount() - 1;
                    AbsVipLayout.this.setAnimatorRepeatCount(animatorRepeatCount2 >= -1 ? animatorRepeatCount2 : -1);
                    if (AbsVipLayout.this.getAnimatorRepeatCount() > 0) {
                        Animator animator4 = AbsVipLayout.this.getAnimator();
                        if (animator4 != null) {
                            animator4.setStartDelay(delay);
                        }
                        // The restart is posted rather than started inline, so it runs on a later
                        // turn of the view's message queue, after this end callback returns.
                        AbsVipLayout.this.post(AbsVipLayout.this.repeatTask);
                    }
                }

                @Override
                public final void onAnimationRepeat(Animator animator3) {
                }

                @Override
                public final void onAnimationStart(Animator animator3) {
                }
            });
        }
        Animator animator3 = getAnimator();
        if (animator3 != null) {
            animator3.start();
        }
    }

    public int getAnimatorRepeatCount() {
        return this.animatorRepeatCount;
    }

    public void setAnimatorRepeatCount(int i) {
        this.animatorRepeatCount = i;
    }

    public final String getSeparator() { // initialized with the localized string
        return this.separator;
    }

    public final String getComma() { // initialized with the localized string
        return this.comma;
    }

    public final Sku getFirstSku() {
        return this.firstSku;
    }

    public final void setFirstSku(Sku firstSku) {
        this.firstSku = firstSku;
    }

    public final Sku getSecondSku() {
        return this.secondSku;
    }

    public final void setSecondSku(Sku secondSku) {
        this.secondSku = secondSku;
    }

    public final Sku getCurrentSku() {
        return this.currentSku;
    }

    public final void setCurrentSku(Sku currentSku) {
        this.currentSku = currentSku;
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) { // pause or start the animation
        super.onWindowVisibilityChanged(visibility);
        // Only VISIBLE starts the animator and only GONE pauses it; INVISIBLE leaves it as it is.
        if (visibility != VISIBLE) {
            if (visibility == GONE) {
                Animator animator = getAnimator();
                if (animator != null) {
                    animator.pause();
                    return;
                }
                return;
            }
            return;
        }
        Animator animator2 = getAnimator();
        if (animator2 != null) {
            animator2.start();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Animator animator = getAnimator();
        if (animator != null) {
            animator.cancel();
        }
        // Done after cancel because Animator.cancel also calls onAnimationEnd, which can post
        // repeatTask; removing it here stops that restart.
        removeCallbacks(this.repeatTask);
    }
}
