/*
 * Builds a full-size overlay: a mask view styled by TouchBlockBackground fills the area, and a
 * 60dp button bound by CoverButtonBinder for the given Destination sits at the bottom centre.
 * updateLayout chooses the button's width and margins by orientation. It runs at construction and
 * on every configuration change, replacing the button's layout params each time. onMeasure reports
 * the incoming specs as the overlay's size. onLayout places the button from the overlay's height,
 * the button's height and its bottom margin.
 */
package com.cydetro.record.vip

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.view.marginBottom
import app.view.util.ButtonFactory
import app.view.util.DimenUtils
import app.subs.Destination
import app.view.util.ViewUtils
import app.vip.ui.CoverButtonBinder
import app.vip.ui.TouchBlockBackground

/**
 * The only constructor takes a Destination before the Context, so the view lacks the standard
 * constructors that lint checks for.
 */
@SuppressLint("ViewConstructor")
class OverUsedMask(
    scenario: Destination,
    context: Context
) : ViewGroup(context) {

    private val maskView = DimenUtils.createView(
        width = LayoutParams.MATCH_PARENT,
        height = LayoutParams.MATCH_PARENT,
        parent = this,
        styler = TouchBlockBackground
    )

    private val actionButton = ButtonFactory.createButton(
        this,
        width = LayoutParams.MATCH_PARENT,
        height = DimenUtils.dpToPx(60),
        styler = CoverButtonBinder(context, scenario)
    )

    /**
     * Setting new layout params requests a fresh layout, so after rotation the button takes its
     * landscape or portrait size.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        updateLayout()
    }

    /**
     * Button top = height − button height − bottom margin. A 2000px overlay with a 180px button
     * and a 180px margin gives 1640, so the button ends 180px above the bottom.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        ViewUtils.layoutAtStart(maskView, 0, 0)
        ViewUtils.layoutAligned(
            0,
            b - t - actionButton.measuredHeight - actionButton.marginBottom,
            Gravity.CENTER_HORIZONTAL,
            actionButton
        )
    }

    /**
     * The button is measured with its margins, so its 32dp start and end margins reduce the width
     * it can take.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChild(maskView, widthMeasureSpec, heightMeasureSpec)
        measureChildWithMargins(actionButton, widthMeasureSpec, 0, heightMeasureSpec, 0)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Landscape gives a 500dp width and a 16dp bottom margin. Portrait gives full width and a 60dp
     * bottom margin. Start and end are always 32dp. The margins are applied after the new
     * MarginLayoutParams replace the old ones; applied before, they would be lost.
     */
    private fun updateLayout() {
        val actionView = actionButton
        val width = if (DimenUtils.isLandscape(actionView)) {
            DimenUtils.dpToPx(500)
        } else {
            LayoutParams.MATCH_PARENT
        }
        actionView.layoutParams = ViewGroup.MarginLayoutParams(
            width,
            DimenUtils.dpToPx(60)
        )
        val bottom = if (DimenUtils.isLandscape(actionView)) {
            DimenUtils.dpToPx(16)
        } else {
            DimenUtils.dpToPx(60)
        }
        ViewUtils.margins(
            actionView,
            start = DimenUtils.dpToPx(32),
            bottom = bottom,
            end = DimenUtils.dpToPx(32)
        )
    }

    /**
     * This runs after the property initialisers, so actionButton already exists when updateLayout
     * reads it.
     */
    init {
        updateLayout()
    }

}
