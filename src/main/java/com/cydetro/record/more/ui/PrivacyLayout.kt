/*
 * Shows a privacy page and a terms page in two web views, switched by two text tabs that sit on a
 * divider beside an icon. showTab is the single switch. It bolds one tab, makes that tab's web
 * view VISIBLE and the other GONE, and the agreed property both reads and writes through that
 * visibility. Tapping the privacy tab runs PrivacyAgreeAction and tapping the terms tab runs
 * PrivacyDisagreeAction. Measuring must size the tabs before the divider, because the divider's
 * width is their sum.
 */
package com.cydetro.record.more.ui

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.marginLeft
import androidx.core.view.marginTop
import app.view.util.createTextView
import app.view.util.createView
import app.view.util.createWebView
import app.view.util.dp
import app.view.util.setOnClickAction
import app.settings.ui.DividerStyle
import app.settings.ui.ItemFooterStyle
import app.settings.ui.PrivacyAgreeAction
import app.settings.ui.PrivacyDisagreeAction
import app.settings.ui.PrivacyWebViewSetup
import app.settings.ui.SectionHeaderStyle
import app.settings.ui.TermsWebViewSetup
import app.view.util.endX
import app.view.util.getHalfMeasuredHeight
import app.view.util.getOuterHeight
import app.view.util.getOuterWidth
import app.view.util.layoutAligned
import app.view.util.layoutAtStart
import app.view.util.startX
import app.view.util.createIcon

class PrivacyLayout(context: Context) : ViewGroup(context) {
    /**
     * Constant true, so showPrivacy always returns true.
     */
    val enabled = true
    val iconView = createIcon()
    /**
     * The declared width is overridden in onMeasure by an exact spec equal to both tabs' outer
     * widths added together.
     */
    val separator = createView(w = ViewGroup.LayoutParams.WRAP_CONTENT, h = 36.dp, style = DividerStyle)
    val privacyTab = createTextView(w = ViewGroup.LayoutParams.WRAP_CONTENT, h = 36.dp, style = SectionHeaderStyle)
    val termsTab = createTextView(w = ViewGroup.LayoutParams.WRAP_CONTENT, h = 36.dp, style = ItemFooterStyle)
    val privacyWebView = createWebView(PrivacyWebViewSetup(this))
    val termsWebView = createWebView(TermsWebViewSetup(this))
    val showPrivacy get() = enabled
    /**
     * True exactly when the privacy web view is visible; assigning it calls showTab, so agreed =
     * false shows the terms page.
     */
    var agreed: Boolean
        get() = privacyWebView.visibility == View.VISIBLE
        set(value) = showTab(value)

    init {
        privacyTab.setOnClickAction(PrivacyAgreeAction(this))
        termsTab.setOnClickAction(PrivacyDisagreeAction(this))
    }

    /**
     * Example: showTab(true) makes the privacy tab bold, makes the terms tab normal, and shows
     * only the privacy web view. showTab(false) does the reverse. GONE matters because onLayout
     * checks visibility to pick which web view to place.
     */
    fun showTab(showA: Boolean) {
        val tabA = privacyTab
        val tabB = termsTab
        if (showA) {
            tabA.setTypeface(null, Typeface.BOLD)
            tabB.setTypeface(null, Typeface.NORMAL)
        } else {
            tabA.setTypeface(null, Typeface.NORMAL)
            tabB.setTypeface(null, Typeface.BOLD)
        }
        privacyWebView.visibility = if (showA) View.VISIBLE else View.GONE
        termsWebView.visibility = if (showA) View.GONE else View.VISIBLE
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        iconView.layoutAligned(iconView.marginLeft, iconView.marginTop, Gravity.START)
        // Separator and tabs are centered vertically on the icon
        val bottom = iconView.top + iconView.getHalfMeasuredHeight()
        val newTop = bottom - separator.getHalfMeasuredHeight()
        separator.layoutAligned(iconView.getOuterWidth(), newTop, Gravity.CENTER_HORIZONTAL)
        // The tab row begins where the divider begins, and the terms tab starts at the privacy
        // tab's end, so the two tabs span the divider's width.
        privacyTab.layoutAtStart(separator.startX, newTop)
        termsTab.layoutAtStart(privacyTab.endX, newTop)
        // Only the visible web view is laid out, starting just below the icon's bottom edge.
        if (privacyWebView.visibility == View.VISIBLE) {
            privacyWebView.layoutAligned(l = 0, t = iconView.bottom, gravity = Gravity.START)
        } else {
            termsWebView.layoutAtStart(l = 0, t = iconView.bottom)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChild(iconView, widthMeasureSpec, heightMeasureSpec)
        measureChild(privacyTab, widthMeasureSpec, heightMeasureSpec)
        measureChild(termsTab, widthMeasureSpec, heightMeasureSpec)
        // Must follow the two tab measurements, since it reads their outer widths to set the
        // divider to exactly their total.
        measureChild(separator, View.MeasureSpec.makeMeasureSpec(privacyTab.getOuterWidth() + termsTab.getOuterWidth(), View.MeasureSpec.EXACTLY), heightMeasureSpec)
        // Passing the icon's outer height as height already used lets each web view fill the space
        // under the icon.
        measureChildWithMargins(privacyWebView, widthMeasureSpec, 0, heightMeasureSpec, iconView.getOuterHeight())
        measureChildWithMargins(termsWebView, widthMeasureSpec, 0, heightMeasureSpec, iconView.getOuterHeight())
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }
}
