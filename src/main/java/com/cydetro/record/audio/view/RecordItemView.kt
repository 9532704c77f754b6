/*
 * Shows one AudioItem as a list row: title, subtitle, a duration line with moreButton, two tags,
 * and an upload progress bar along the bottom. init sets the look once, with a tablet branch and a
 * phone branch. onLayout checks DisplayConfig.isTablet again to decide where moreButton goes.
 * Click and long-click go to handlers that receive this row. onMoreClicked uses item and the
 * activity's MainViewModel to open the menu.
 */
package com.cydetro.record.audio.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelLazy
import analytics.AnalyticsLogger
import app.transcribe.ui.DisplayConfig
import app.transcribe.ui.UiUtils
import app.view.util.createTextView
import app.view.util.dpToPx
import app.view.util.dpToPxFloat
import app.view.util.setOnClickAction
import app.view.util.setRippleBackground
import app.ui.extensions.setSelectableBackground
import app.ui.recording.CenteredTagStyle
import app.ui.recording.DrawableTextStyle
import app.ui.recording.EllipsizedTextStyle
import app.ui.recording.LazyStoreFactory
import app.ui.recording.RecordItemActions
import app.ui.recording.RecordItemClickHandler
import app.ui.recording.RecordItemLongClick
import app.ui.recording.SmallTextStyle
import app.ui.recording.TitleTextStyle
import app.view.util.fontWeight
import app.view.util.getColorCompat
import app.view.util.layoutAligned
import app.view.util.layoutAtStart
import app.view.util.marginStart
import app.view.util.outerHeight
import app.view.util.outerWidth
import app.view.util.setMargins
import app.view.util.setTextStyle
import app.view.util.topMargin
import app.view.util.updateMargins
import app.view.util.verticalPadding
import com.cydetro.record.R
import com.cydetro.record.audio.viewmodel.MainViewModel
import com.cydetro.record.widget.UploadingProgressBar
import audio.store.AudioItem
import repository.ActivityExtrasProducer
import repository.ViewModelStoreProvider

class RecordItemView(context: Context) : ViewGroup(context) {
    val titleLabel: AppCompatTextView = createTextView(-1, init = TitleTextStyle.instance)
    val subtitleLabel: AppCompatTextView = createTextView(-1, init = EllipsizedTextStyle.instance)
    val durationLabel: AppCompatTextView = createTextView(init = DrawableTextStyle.instance)
    val moreButton: AppCompatTextView = createTextView(init = SmallTextStyle.instance)
    val statusLabel: AppCompatTextView = createTextView(init = CenteredTagStyle.instance)
    val sizeLabel: AppCompatTextView = createTextView(init = CenteredTagStyle.instance)
    /**
     * The bar stays hidden until shown. clipToPadding is turned off on the row so this bar, laid
     * out from x 0, can reach into the padding.
     */
    val uploadProgressBar: UploadingProgressBar = UploadingProgressBar(context).apply {
        this@RecordItemView.clipToPadding = false
        visibility = GONE
        this@RecordItemView.addView(this)
    }

    /**
     * The context must be a ComponentActivity or the cast throws; the model is fetched lazily on
     * first access.
     */
    val viewModel by (this.context as ComponentActivity).let { activity ->
        ViewModelLazy(
            MainViewModel::class,
            ViewModelStoreProvider(activity),
            LazyStoreFactory(context),
            ActivityExtrasProducer(null, activity)
        )
    }
    var item: AudioItem? = null

    // The names the list adapter and the row helpers use.
    var audioItem by this::item
    val titleView get() = titleLabel
    val keywordsView get() = subtitleLabel
    val durationView get() = durationLabel
    val timeView get() = moreButton
    val progressBar get() = uploadProgressBar
    val sourceView get() = statusLabel
    val sceneView get() = sizeLabel

    init {
        layoutParams = ViewGroup.MarginLayoutParams(-1, -2)
        // Tablets get a card look: 14dp vertical padding, elevation, outer margins and a ripple
        // with a 12dp radius. Phones get the selectable background and 20dp vertical padding.
        if (DisplayConfig.isTablet) {
            setPadding(dpToPx(16), dpToPx(14), dpToPx(16), dpToPx(14))
            elevation = 3f
            setMargins(dpToPx(16), dpToPx(6), dpToPx(16), dpToPx(4))
            setRippleBackground(dpToPxFloat(12), color = getColorCompat(2131099684))
        } else {
            setPadding(dpToPx(16), dpToPx(20), dpToPx(16), dpToPx(20))
            setSelectableBackground()
        }

        setOnClickAction(RecordItemClickHandler(this, context))
        setOnLongClickListener(RecordItemLongClick(this))

        // On tablets, moreButton gets margins, a leading play icon and a 4dp drawable gap. It and
        // durationLabel use font weight 600.
        if (DisplayConfig.isTablet) {
            titleLabel.setTextStyle(16f, R.color.colorTxtPri, 600)
            subtitleLabel.setTextStyle(14f, R.color.colorTxtSec, 600)
            val topMargin = dpToPx(4)
            durationLabel.updateMargins(top = topMargin)
            durationLabel.setTextColor(durationLabel.getColorCompat(2131100464))
            durationLabel.fontWeight = 600
            moreButton.updateMargins(left = dpToPx(12), top = dpToPx(4))
            moreButton.setTextColor(moreButton.getColorCompat(2131100464))
            moreButton.fontWeight = 600
            moreButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_round_play_circle_fill_24,
                0, 0, 0
            )
            moreButton.compoundDrawablePadding = dpToPx(4)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Children stack top to bottom; each one starts at the bottom of the previous one plus its
        // own top margin.
        var currentTop = paddingTop
        titleLabel.layoutAtStart(paddingLeft, currentTop)
        currentTop = titleLabel.bottom + subtitleLabel.topMargin
        subtitleLabel.layoutAligned(paddingLeft, currentTop, Gravity.START)
        currentTop = subtitleLabel.bottom + durationLabel.topMargin
        durationLabel.layoutAligned(paddingLeft, currentTop, Gravity.START)

        // On tablets moreButton follows durationLabel on the same line; on phones it uses END
        // gravity at the same height.
        if (DisplayConfig.isTablet) {
            moreButton.layoutAligned(
                durationLabel.right + moreButton.marginStart,
                subtitleLabel.bottom + moreButton.topMargin,
                Gravity.START
            )
        } else {
            moreButton.layoutAligned(
                paddingLeft,
                subtitleLabel.bottom + moreButton.topMargin,
                Gravity.END
            )
        }

        statusLabel.layoutAligned(paddingLeft, durationLabel.bottom + statusLabel.topMargin, Gravity.START)
        // sizeLabel starts where statusLabel's outer width ends, so the two tags sit side by side
        // under durationLabel.
        sizeLabel.layoutAligned(paddingLeft + statusLabel.outerWidth, durationLabel.bottom + sizeLabel.topMargin, Gravity.START)
        // The progress bar is pinned to the row's bottom edge at x 0, ignoring the padding.
        currentTop = measuredHeight - uploadProgressBar.measuredHeight
        uploadProgressBar.layoutAtStart(0, currentTop)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // A negative widthUsed gives the padding back to the bar. With 16dp on each side, it gets
        // 32dp more width and so spans the full row.
        val horizontalPadding = -(paddingStart + paddingEnd)
        measureChildWithMargins(uploadProgressBar, widthMeasureSpec, horizontalPadding, heightMeasureSpec, 0)

        // The height counts moreButton for the line it shares with durationLabel, and the taller
        // tag for the last line. The progress bar adds nothing because it overlaps the bottom.
        val maxBottomHeight = maxOf(statusLabel.outerHeight, sizeLabel.outerHeight)
        val totalHeight = (verticalPadding + titleLabel.outerHeight +
                subtitleLabel.outerHeight + moreButton.outerHeight + maxBottomHeight)
        setMeasuredDimension(widthMeasureSpec, resolveSize(totalHeight, heightMeasureSpec))
    }

    /**
     * Does nothing for a null item, or for one whose status is not 0 and rowId is not 1. Otherwise
     * the event is logged before the menu opens anchored on moreButton.
     */
    fun onMoreClicked() {
        if (item?.status == 0 || item?.rowId == 1L) {
            AnalyticsLogger.logEvent("files_home_more")
            UiUtils.showItemMenu(moreButton, item, viewModel, RecordItemActions(this))
        }
    }

}
