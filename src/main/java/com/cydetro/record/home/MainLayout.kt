/*
 * Root view of the home screen that fills its parent: an inner ViewContainer shows the current
 * page and, when the show_tabs boolean resource is true, a HomeNavigationLayout tab bar is pinned
 * at the bottom. The inner container gets a bottom margin of TAB_HEIGHT only when the bar exists.
 * Tab changes go to TabSelectListener, which receives both this layout and the bar.
 */
package com.cydetro.record.home

import android.content.Context
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.view.children
import com.cydetro.record.R
import com.cydetro.record.audio.viewmodel.MainViewModel
import app.home.ui.ContextEngineFactory as MainLayoutFactoryProducer
import app.home.ui.LayoutSwitchHandler as TabSelectListener
import app.view.util.getString
import app.view.util.moveTo
import app.view.util.setMargins

class MainLayout(context: Context) : ViewGroup(context) {

    val viewContainer: ViewContainer
    var homeNavigationLayout: HomeNavigationLayout? = null
    /**
     * The context must be a ComponentActivity; the ViewModel comes from the activity's store, so
     * it is the same MainViewModel instance the activity uses.
     */
    val viewModel by (this.context as ComponentActivity).viewModels<MainViewModel>(
        factoryProducer = MainLayoutFactoryProducer(context)
    )


    init {
        // Read once at construction, so the tab bar's presence is fixed for the life of this view.
        val shouldShowPager = resources.getBoolean(R.bool.show_tabs)

        //main layout
        viewContainer = ViewContainer(context).also {
            it.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            it.setMargins(bottom = if (shouldShowPager) HomeNavigationLayout.TAB_HEIGHT else 0)
            addView(it)
            // The first page is named by a class-name string resource; navigateToClassName builds
            // it reflectively and makes it the inner container's root.
            it.navigateToClassName(it.getString(2131951985))
        }

        // Stays null when tabs are hidden, so callers must null-check it.
        homeNavigationLayout = if (shouldShowPager) {
            HomeNavigationLayout(context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                this@MainLayout.addView(this)
                setOnTabSelected(TabSelectListener(this@MainLayout, this))
            }
        } else {
            //如果隐藏了就设置null
            null
        }
        layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // measureChildWithMargins needs MarginLayoutParams, which every child gets in init.
        children.forEach { measureChildWithMargins(it, widthMeasureSpec, 0, heightMeasureSpec, 0) }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }
    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        // The bar sits at y = height - bar height, e.g. a 1920 px layout with a 168 px bar puts it
        // at 1752; every other child sits at the top.
        children.forEach { child ->
            child.moveTo(0, if (child is HomeNavigationLayout) bottom - top - child.measuredHeight else 0)
        }
    }
}
