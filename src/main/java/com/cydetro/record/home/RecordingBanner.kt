/*
 * Shows a full-width bar with an icon, a title and a duration text, fed by MainViewModel:
 * BannerObservers receive recordDuration and stateLive updates with this banner as lifecycle
 * owner. Tapping it runs LayoutLaunchClickListener. Children are placed by hand, with icon and
 * title from the left and duration from the right, and onMeasure and onLayout are final so
 * subclasses cannot change that arrangement.
 */
package com.cydetro.record.home

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.cydetro.record.R
import com.cydetro.record.audio.viewmodel.MainViewModel
import com.cydetro.record.widget.LifecycleViewGroup
import playback.PlaybackPreferences
import app.home.ui.BannerObserver
import app.home.ui.LayoutLaunchClickListener
import app.home.ui.ImageStyler
import app.home.ui.WhiteTextStyler
import app.home.ui.TitleTextStyler
import app.home.ui.ContextEngineFactory
import app.view.util.createImageView
import app.view.util.createTextView
import app.view.util.createXM
import app.view.util.onClickListener
import app.view.util.colorOf
import app.view.util.halfHeight
import app.view.util.setXY

open class RecordingBanner(context: Context) : LifecycleViewGroup(context) {

    val ivIcon: AppCompatImageView = createImageView(styleLambda = ImageStyler)
    val tvTitle: AppCompatTextView = createTextView(styleLambda = TitleTextStyler)
    val tvDuration: AppCompatTextView = createTextView(styleLambda = WhiteTextStyler)
    val titleView get() = tvTitle
    val timerView get() = tvDuration
    /**
     * The context must be a ComponentActivity; the ViewModel comes from the activity's store, so
     * it is the activity's MainViewModel.
     */
    val viewModel by (this.context as ComponentActivity).viewModels<MainViewModel>(
        factoryProducer = ContextEngineFactory(context)
    )


    init {
        // The first observer receives recordDuration updates and the second receives stateLive
        // updates, as wired below.
        val portionOfASecond = BannerObserver(this, 1)
        val updateTitleUi = BannerObserver(this, 0)
        // -1 is MATCH_PARENT for width; height is createXM(70).
        layoutParams = ViewGroup.MarginLayoutParams(
            -1,
            createXM(70)
        )
        setBackgroundColor(colorOf(R.color.stop_bar_back))
        // Vertical padding is PORTION_OF_A_SECOND, which is 0, so only the 16-unit side padding
        // applies and vertical placement depends only on halfHeight.
        setPadding(createXM(16), PORTION_OF_A_SECOND, createXM(16), PORTION_OF_A_SECOND)
        onClickListener(LayoutLaunchClickListener(context, this))


        viewModel.recordDuration.observe(this, portionOfASecond)
        viewModel.stateLive.observe(this, updateTitleUi)
    }
    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        ivIcon.setXY(paddingLeft, halfHeight - ivIcon.halfHeight, Gravity.START)

        // x is left padding plus icon width plus the title's left margin; e.g. 48 + 72 + 24 = 144
        // px.
        tvTitle.setXY(
            paddingLeft + ivIcon.width + ((tvTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0),
            halfHeight - tvTitle.halfHeight,
            Gravity.START
        )
        // Passes paddingRight with Gravity.END rather than a left x, so the duration is placed
        // from the right edge.
        tvDuration.setXY(
            paddingRight,
            halfHeight - tvDuration.halfHeight,
            Gravity.END
        )
    }
    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {
        const val PORTION_OF_A_SECOND = 0
    }
}
