/*
 * Shows the "more" list in a recycler view, with an icon drawn over its top-left corner only when
 * the screen is not hosted in the home tabs. While attached, and only if DisplayConfig.isEnabled,
 * it puts a brush image behind the window, and on detach it puts back a plain background color.
 * The layout is also the callback for an activity result. A returned URI is copied into the
 * MainActivity intent, and then the app either switches to the home tab or goes back, depending on
 * use_home_tab.
 */
package com.cydetro.record.more.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.core.view.marginLeft
import androidx.core.view.marginTop
import app.view.util.createRecyclerView
import com.cydetro.record.R
import com.cydetro.record.home.MainActivity
import com.cydetro.record.home.MainLayout
import app.settings.ui.MoreListSetup
import app.transcribe.ui.DisplayConfig
import app.view.util.attachBackgroundToWindow
import app.view.util.getColorCompat
import app.view.util.getDrawableCompat
import app.view.util.layoutAligned
import app.view.util.layoutAtStart
import app.view.util.createIcon

/**
 * Implementing (ActivityResult) -> Unit lets this instance be passed straight to an
 * activity-result registration as its callback.
 */
class MoreLayout(context: Context) : ViewGroup(context), (ActivityResult) -> Unit {

    val useHomeTab = resources.getBoolean(R.bool.use_home_tab)
    /** Inside the home tabs there is no back icon above the list, so it needs no top padding. */
    val hasHeader get() = useHomeTab

    val recyclerView = createRecyclerView(setup = MoreListSetup(this@MoreLayout))

    /**
     * Null in home-tab mode; onMeasure and onLayout both skip it then.
     */
    val imageView = if (!useHomeTab) { createIcon() } else { null }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!DisplayConfig.isEnabled) {
            return
        }
        // The brush image replaces the window background only for as long as this layout is
        // attached.
        val brushBasicImage = getDrawableCompat(R.drawable.brush_basic)
        attachBackgroundToWindow(brushBasicImage)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!DisplayConfig.isEnabled) {
            return
        }
        // Restores a solid default color, undoing the brush set in onAttachedToWindow.
        val backgroundColor = getColorCompat(R.color.color_default_background_color)
        attachBackgroundToWindow(ColorDrawable(backgroundColor))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The list always starts at 0,0, so the icon, laid out next, sits on top of the list
        // instead of pushing it down.
        recyclerView.layoutAtStart(l = 0, t = 0)
        imageView?.let { it.layoutAligned(it.marginLeft, it.marginTop, Gravity.START) }
    }

    /**
     * Acts only when the result carries a data URI; a cancelled or empty result leaves the intent
     * and the screen unchanged.
     */
    override fun invoke(result: ActivityResult) {
        val mainActivity = context as MainActivity
        val intent = mainActivity.intent
        result.data?.data.let { data ->
            if (data != null) {
                intent.setData(data)
                mainActivity.intent.action = "com.cydetro.transcribe.more"
                if (useHomeTab) {
                    // Assumes this layout sits two levels below MainLayout; if it does not, the
                    // safe cast gives null and no tab is clicked.
                    val mainLayout = parent?.parent
                    val mainNavigationLayout = mainLayout as? MainLayout
                    mainNavigationLayout?.homeNavigationLayout?.tabHome?.performClick()
                } else {
                    (context as MainActivity).onBackPressed()
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (imageView != null) {
            measureChild(imageView, widthMeasureSpec, heightMeasureSpec)
        }
        measureChild(recyclerView, widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }
}
