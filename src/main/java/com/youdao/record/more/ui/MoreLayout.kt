/*
 * Hosts a list and, when the isRecord resource flag is false, an icon above it, with 46dp of top
 * padding on the list. The layout also serves as the callback for activity results and hands
 * itself to the list's click handler. When a result carries a data URI, it stores the URI on the
 * activity's intent and sets the intent's action. It then leaves this screen, either by clicking
 * the home tab or by going back.
 */
package com.youdao.record.more.ui

import adapters.MoreClickHandler
import adapters.MoreDiffCallback
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.view.Gravity
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.core.view.marginLeft
import androidx.core.view.marginTop
import androidx.recyclerview.widget.h_2
import builder.recyclerView
import com.youdao.record.home.MainActivity
import com.youdao.record.home.MainLayout
import helper.ViewHelper
import widgets.ImageFactory
import youdao.smart.voice.recorder.memo.transcribe.free.R

@SuppressLint("ViewConstructor")
class MoreLayout(context: Context) : ViewGroup(context), (ActivityResult) -> Unit {

    private val recordMode = resources.getBoolean(R.bool.isRecord)
    private val list = recyclerView {

        if (!recordMode) setPadding(0, ViewHelper.dp(46), 0, 0)
        adapter = h_2(MoreDiffCallback(), MoreClickHandler(this@MoreLayout))
        val divider = GradientDrawable()
        divider.shape = GradientDrawable.RECTANGLE
        divider.setColor(ViewHelper.color(this, R.color.divider))
        // A 0.5dp-high rectangle, inset 16dp on both sides, is drawn between items.
        divider.setSize(0, ViewHelper.dp(0.5))
        val inset = ViewHelper.dp(16)
        addItemDecoration(DividerDecoration(InsetDrawable(divider, inset, 0, inset, 0)))
        overScrollMode = OVER_SCROLL_NEVER
    }
    private val icon = if (recordMode) null else ImageFactory.createImageView(this)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        ViewHelper.setScrollPadding(list, 0, 0)
        icon?.apply {
            ViewHelper.placeView(
                this,
                marginLeft,
                marginTop,
                Gravity.START
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        icon?.apply { measureChild(this, widthMeasureSpec, heightMeasureSpec) }
        measureChild(list, widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    override operator fun invoke(activityResult: ActivityResult) {
        // Assumes the host is a MainActivity; any other context throws here.
        val activity: Activity = context as MainActivity
        val intent = activity.intent
        val data = activityResult.data?.data
        // A result with no data URI leaves both the intent and the screen untouched.
        if (data != null) {
            intent.data = data
            activity.intent.action = "com.youdao.transcribe.more"
            if (recordMode) {
                // Two levels up must be a MainLayout; otherwise the safe calls make this a no-op
                // and no tab is clicked.
                val mainLayout = parent?.parent as? MainLayout
                mainLayout?.homeNavigationLayout?.tabHome?.performClick()
            } else {
                (context as MainActivity).onBackPressed()
            }
        }
    }
}
