/*
 * A header view that reads the current item from the activity's MainViewModel and stacks a title,
 * subtitle, trailing label, a summary panel that starts hidden, and scene section text views. The
 * scene views are added only when the item has scenes. The init block builds the children and
 * binds the summary. It also registers a PlayItemAddHandler on currentItemLive. onMeasure adds up
 * the child heights, leaving out trailingText, which onLayout puts on titleText's row. Leaving the
 * window resets currentItemLive to null.
 */
package com.cydetro.record.play

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.core.view.marginLeft
import androidx.core.view.marginTop
import androidx.lifecycle.ViewModelLazy
import app.view.util.createTextView
import app.view.util.dpToPx
import com.cydetro.record.audio.viewmodel.MainViewModel
import com.cydetro.record.play.summary.SummaryLayout
import com.cydetro.record.widget.LifecycleViewGroup
import app.transcribe.ui.UiUtils
import audio.play.ui.ExcludeViewFilter
import audio.play.ui.HeadingTextStyle
import audio.play.ui.ListTextStyle
import audio.play.ui.LiveDataFunctionObserver
import audio.play.ui.PlayItemAddHandler
import audio.play.ui.RecordViewModelFactoryProvider
import audio.play.ui.SectionTextStyle
import audio.play.ui.SubtitleTextStyle
import audio.play.ui.TitleTextStyle
import audio.play.ui.TitleViewInitializer
import repository.ActivityExtrasProducer
import repository.ViewModelStoreProvider
import app.view.util.layoutAligned
import app.view.util.outerHeight
import app.view.util.outerWidth
import app.view.util.setMargins

class AudioPlayHeaderLayout(
    context: Context
) : LifecycleViewGroup(context) {
    /**
     * The cast throws ClassCastException unless the view is built with a ComponentActivity; the
     * activity is then handed to both the store and the extras producers.
     */
    private val activity = context as ComponentActivity
    /**
     * ViewModelLazy builds or fetches the MainViewModel on the first read of viewModel; the
     * currentItem initializer below is that first read, during construction.
     */
    private val viewModelLazy = ViewModelLazy(
        viewModelClass = MainViewModel::class,
        storeProducer = ViewModelStoreProvider(activity),
        factoryProducer = RecordViewModelFactoryProvider(context),
        extrasProducer = ActivityExtrasProducer(null, activity)
    )
    val viewModel
        get() = viewModelLazy.value

    val titleText: AppCompatTextView

    val trailingText: AppCompatTextView
    val summary: SummaryLayout

    /**
     * Read once at construction, so record and audio keep returning this snapshot even after
     * currentItemIdLive emits a new value.
     */
    private val currentItem = viewModel.currentItemIdLive.value
    val record get() = currentItem
    val audio get() = currentItem
    val excludedView get() = trailingText
    val summaryView get() = summary

    init {
        // Its result is not kept, so this text view can only be reached through the child list.
        createTextView(
            initializer = TitleViewInitializer(this, context)
        )
        titleText = createTextView(
            initializer = SubtitleTextStyle(this, context)
        )
        trailingText = createTextView(
            initializer = TitleTextStyle(this)
        )
        summary = SummaryLayout(context).apply {
            layoutParams = MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setMargins(
                params = this,
                leftMargin = dpToPx(16),
                topMargin = dpToPx(26),
                rightMargin = dpToPx(16)
            )
            // The summary is bound to the current item now, while still GONE, so it already holds
            // data if it is shown later.
            visibility = View.GONE
            bindSummary(viewModel.findCurrentItem())
        }
        addView(summary)
        // The section heading and the list are both skipped when the snapshot is null or its
        // scenes list is null or empty.
        if (!currentItem?.scenes.isNullOrEmpty())
            createTextView(initializer = SectionTextStyle)
        if (!currentItem?.scenes.isNullOrEmpty())
            createTextView(initializer = ListTextStyle(this))
        createTextView(initializer = HeadingTextStyle)
        val lister = PlayItemAddHandler(this)
        // This view is passed as the lifecycle owner, so updates reach PlayItemAddHandler only
        // while that lifecycle allows them.
        viewModel.currentItemLive.observe(this, LiveDataFunctionObserver(lister))
    }

    override fun onDetachedFromWindow() {
        UiUtils.setIfChanged(viewModel.currentItemLive, null)
        super.onDetachedFromWindow()
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        // Children are placed top to bottom, each at its left margin. Example: outer heights 40
        // and 24 with top margins 8 and 4 put them at y 8 and then 40 + 4 = 44.
        var childTop = 0
        children.filter(ExcludeViewFilter(this)).forEach {
            layoutAligned(
                it.marginLeft, childTop + it.marginTop,
                Gravity.START, it)
            childTop += it.outerHeight
        }

        // This must run after the loop, because it reads titleText's final top: trailingText goes
        // on the same row, starting after titleText's outer width plus its own left margin.
        trailingText.run {
            layoutAligned(
                x = titleText.outerWidth + marginLeft,
                y = titleText.top,
                horizontal = Gravity.START,
                child = this
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var contentHeight = 0
        var child: View
        val childCount = childCount
        for (i in 0..<childCount) {
            child = getChildAt(i)
            measureChildWithMargins(
                child, widthMeasureSpec, 0, heightMeasureSpec, 0
            )
            // trailingText shares titleText's row, so adding its height would leave an extra gap
            // at the bottom.
            if (child != trailingText) contentHeight += child.outerHeight
        }
        // The width spec is passed through as it is; the height is contentHeight, capped or
        // replaced by resolveSize according to the parent's height spec.
        setMeasuredDimension(
            widthMeasureSpec,
            resolveSize(contentHeight, heightMeasureSpec)
        )

    }
}
