/*
 * The playback screen: three top-bar buttons, a RecyclerView holding a header adapter and an item
 * adapter, a play bar, a summary button, a footer divider, a guide banner with a badge, and an
 * access mask. It observes currentItemIdLive to rebind the screen through setPlaying. It observes
 * VipManager.accessLevelState to remove the mask once access is granted, and it observes
 * currentItemLive through PlayStateHandler. onMeasure gives the list and the mask the height left
 * after the back button and the play bar. onLayout works downward from backButton.bottom. On large
 * screens the guide goes above the list; otherwise it overlaps the bottom of the list.
 */
package com.cydetro.record.play

import analytics.AnalyticsLogger
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.marginTop
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.view.util.createImageView
import app.view.util.createRecyclerView
import app.view.util.createTextView
import app.view.util.createView
import app.view.util.dpToPx
import app.view.util.isDarkMode
import app.view.util.setOnClickAction
import com.cydetro.record.audio.viewmodel.MainViewModel
import com.cydetro.record.human.HumanGuideLayout
import com.cydetro.record.vip.OverUsedMask
import com.cydetro.record.widget.LifecycleViewGroup
import app.transcribe.ui.DisplayConfig
import app.transcribe.ui.UiUtils
import app.network.FeedbackLauncher
import app.view.util.createBackIcon
import audio.play.ui.AudioPlayItemAdapter
import audio.play.ui.AudioServiceFactory
import audio.play.ui.CloseIconInitializer
import playscreen.DelayedStart
import audio.play.ui.ExpertTranscriptionBannerAction
import audio.play.ui.FunctionObserverWrapper
import audio.play.ui.HeaderAdapter
import audio.play.ui.MenuButtonInit
import audio.play.ui.NavIconInitializer
import audio.play.ui.NonControlViewFilter
import audio.play.ui.PlayStateHandler
import audio.play.ui.RecyclerListInit
import audio.play.ui.SeekToIndexAction
import audio.play.ui.SummaryButtonStyler
import audio.play.ui.saveJob
import audio.play.ui.ViewBackgroundInit
import audio.store.AudioItem
import app.subs.Destination
import app.subs.VipManager
import human.ui.EnglishTranscriptChecker
import repository.ActivityExtrasProducer
import repository.ViewModelStoreProvider
import app.view.util.addViewIfAbsent
import app.view.util.endX
import app.view.util.layoutAligned
import app.view.util.layoutAtStart
import app.view.util.outerHeight
import app.view.util.outerWidth

class AudioPlayLayout(context: Context) : LifecycleViewGroup(context) {
    /**
     * The cast throws ClassCastException unless the context is a ComponentActivity.
     */
    private val activity = context as ComponentActivity
    /**
     * Same store and extras as the header, but built with AudioServiceFactory.
     */
    private val viewModelLazy = ViewModelLazy(
        viewModelClass = MainViewModel::class,
        storeProducer = ViewModelStoreProvider(activity),
        factoryProducer = AudioServiceFactory(context),
        extrasProducer = ActivityExtrasProducer(null, activity)
    )
    private val viewModel
        get() = viewModelLazy.value

    val backButton: AppCompatImageView
    val recyclerView: RecyclerView
    val playBar: AudioPlayBar
    val tipText: AppCompatTextView
    val shareButton: AppCompatImageView
    val moreButton: AppCompatImageView
    val footerView: View
    val overUsedMask: OverUsedMask
    val badgeView: AppCompatImageView
    val guideLayout: HumanGuideLayout

    /**
     * Both adapters are replaced on every setPlaying call, so list scroll and row state start over
     * for each item.
     */
    private var infoItem: AudioPlayItemAdapter? = null
    private var placeholderItem: HeaderAdapter? = null

    private var playing: AudioItem? = null

    /**
     * Rebinds the screen for a new item. The guide and badge are hidden, and DelayedStart is
     * posted only for English records, at once on large screens and after 3000 ms otherwise. ids
     * becomes each paragraph's bg in order, and the selection is cleared.
     */
    private fun setPlaying(item: AudioItem?) {
        playing = item
        // Example: title "en-US" with a non-blank audioPath shows the button; "eng" passes neither
        // title check; a null title or a blank or null path hides it.
        moreButton.visibility = if (playing?.title?.takeIf {
                it == "en" || it.startsWith("en-") } != null &&
            playing?.audioPath?.isNullOrBlank() == false) View.VISIBLE else
            View.GONE
        guideLayout.visibility = View.GONE
        badgeView.visibility = View.GONE
        if (EnglishTranscriptChecker.isEnglishRecord(playing))
            postDelayed(DelayedStart(this), if (DisplayConfig.isLargeScreen) 0L else 3000L)
        // ids is null when the item or its paragraphs are null; an empty paragraph list gives an
        // empty ArrayList.
        ids = playing?.paragraphs?.map { it.bg }?.let { ArrayList(it) }
        selectedId = null
        // The mask is added only when there is no access and status is 1, and taken off for any
        // other item. The event is logged on every such change.
        removeView(overUsedMask)
        if (!VipManager.checkAccess() &&
            playing != null && playing?.status == 1) {
            addViewIfAbsent(this, overUsedMask)
            AnalyticsLogger.logEvent("subs_detail_cover")
        }
        placeholderItem = HeaderAdapter()
        infoItem = AudioPlayItemAdapter(
            audio = item,
        )
        // The header adapter is passed first, so its rows come before the item's rows.
        recyclerView.adapter = ConcatAdapter(placeholderItem!!, infoItem!!)
    }

    private var ids: ArrayList<Int>? = null
    private var selectedId: Int? = null
    private var isMember = false
    val bannerView get() = guideLayout
    val listView get() = recyclerView
    val audio get() = playing
    val timeMarks get() = ids
    /**
     * Backed by selectedId, which every setPlaying call resets to null.
     */
    var currentIndex: Int?
        get() = selectedId
        set(value) { selectedId = value }
    val listAdapter get() = infoItem
    val summaryButton get() = tipText
    val isVip get() = isMember
    val adapter get() = recyclerView.adapter
    /**
     * This is the public way to rebind the screen without a LiveData emission.
     */
    fun bindAudio(item: AudioItem?) = setPlaying(item)

    /** The access observer's job for ViewModelObserver type 2. */
    fun onStateChanged(context: Context, success: Boolean) {
        if (success) removeView(overUsedMask)
        if (success && !isMember) viewModel.showHint(context)
    }

    companion object {
        /**
         * Gives outside code access to the private viewModel.
         */
        fun getController(layout: AudioPlayLayout) = layout.viewModel
    }

    init {
        backButton = createBackIcon()
        shareButton = createImageView(
            initializer = MenuButtonInit(this, context)
        )
        moreButton = createImageView(
            initializer = NavIconInitializer(context, this)
        )
        // Read here, before any observer runs, and read again on every attach.
        isMember = VipManager.checkAccess()
        recyclerView = createRecyclerView(
            initializer = RecyclerListInit
        )
        // The play bar has a fixed height of 118 dp; onMeasure subtracts it from the height left
        // for the list and the mask.
        playBar = AudioPlayBar(
            context,
            playListener = SeekToIndexAction(this)
        ).apply {
            layoutParams = MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(118)
            )
            this@AudioPlayLayout.addView(this)
        }
        tipText = createTextView(
            width = ViewGroup.LayoutParams.WRAP_CONTENT,
            height = dpToPx(40),
            initializer = SummaryButtonStyler(this, context)
        )
        // The divider is 0.5 dp high in dark mode and 5 dp otherwise.
        footerView = createView(
            width = ViewGroup.LayoutParams.MATCH_PARENT,
            height = dpToPx(if (isDarkMode) 0.5 else 5),
            initializer = ViewBackgroundInit
        )
        // The mask is only created here; setPlaying adds it, and it is removed on access or on
        // detach.
        overUsedMask = OverUsedMask(
            Destination.ResultEffectMask,
            context
        ).apply {
            layoutParams = MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        badgeView = createImageView(
            initializer = CloseIconInitializer(this)
        )
        guideLayout = HumanGuideLayout(context).apply {
            this@AudioPlayLayout.addView(this)
            // The banner's check button gets this layout, so its action can reach the screen.
            btnCheck.setOnClickAction(ExpertTranscriptionBannerAction(context, this@AudioPlayLayout))
            visibility = View.GONE
        }
        // Once access is granted the mask goes away; non-members also get a hint
        val observer = Observer<Boolean> { success ->
            if (success)
                removeView(overUsedMask)
            if (success && !isMember)
                viewModel.showHint(context)
        }
        VipManager.accessLevelState.observe(this, observer)
        val mainLister = Observer<AudioItem?> { setPlaying(it) }
        // Every emission goes through setPlaying, including null, which clears the adapters' item
        // and ids.
        viewModel.currentItemIdLive.observe(this, mainLister)
        val handler = PlayStateHandler(this)
        viewModel.currentItemLive.observe(this, FunctionObserverWrapper(handler))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The tip shows only on large screens when transLanguage is null. This includes when there
        // is no current item, because the safe call then also gives null.
        tipText.visibility = if (DisplayConfig.isLargeScreen &&
            viewModel.currentItemIdLive.value?.transLanguage == null)
            View.VISIBLE else View.GONE
        // Clearing currentItemLive here resets the state that PlayStateHandler observes each time
        // the screen is attached.
        UiUtils.setIfChanged(viewModel.currentItemLive, null)
        AnalyticsLogger.logEvent("filespage_show")
        isMember = VipManager.checkAccess()
    }

    override fun onDetachedFromWindow() {
        // On detach, the mask is removed, FeedbackLauncher is started, and any running saveJob is
        // cancelled before the base class detaches.
        removeView(overUsedMask)
        FeedbackLauncher.launch(context)
        viewModel.saveJob?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        backButton.apply {
            layoutAligned(
                x = marginLeft,
                y = marginTop,
                horizontal = Gravity.START,
                child = this
            )
        }
        shareButton.apply {
            layoutAligned(
                x = marginRight,
                y = marginTop,
                horizontal = Gravity.END,
                child = this
            )
        }
        moreButton.apply {
            // Placed from the end, with an offset of shareButton's outer width, so it sits just to
            // the left of shareButton.
            layoutAligned(
                x = marginRight + shareButton.outerWidth,
                y = marginTop,
                horizontal = Gravity.END,
                child = this
            )
        }
        // Example: backButton bottom 56, a visible 80 px guide and a list marginTop of 8 put the
        // list at 144; with the guide GONE it goes at 64.
        if (DisplayConfig.isLargeScreen) {
            layoutAligned(
                x = 0,
                y = backButton.bottom,
                horizontal = Gravity.CENTER_HORIZONTAL,
                child = guideLayout
            )
            layoutAligned(
                x = 0,
                y = backButton.bottom +
                    (if (guideLayout.isVisible)
                        guideLayout.outerHeight else 0)
                    + recyclerView.marginTop,
                horizontal = Gravity.START,
                child = recyclerView
            )
        } else {
            layoutAligned(
                x = 0,
                y = backButton.bottom + recyclerView.marginTop,
                horizontal = Gravity.START,
                child = recyclerView
            )
            // Off large screens, the guide overlaps the bottom edge of the list instead of pushing
            // it down.
            layoutAligned(
                x = 0,
                y = recyclerView.bottom - guideLayout.outerHeight,
                horizontal = Gravity.CENTER_HORIZONTAL,
                child = guideLayout
            )
        }
        // The play bar starts where the list ends, so this step must follow the list's layout.
        playBar.layoutAtStart(0, recyclerView.bottom)
        tipText.run {
            // The tip button sits just above the play bar, over the list's bottom area.
            layoutAligned(
                x = 0,
                y = playBar.top - outerHeight,
                horizontal = Gravity.CENTER_HORIZONTAL,
                child = this
            )
        }
        footerView.run {
            // The footer's bottom lines up with the list's bottom, so it is drawn inside the
            // list's area.
            layoutAligned(
                x = 0,
                y = (recyclerView.bottom - measuredHeight),
                horizontal = Gravity.START,
                child = this
            )
        }
        layoutAligned(
            x = 0,
            y = backButton.bottom + overUsedMask.marginTop,
            horizontal = Gravity.START,
            child = overUsedMask
        )
        // The badge's right edge lines up with the guide's end, and its bottom with the guide's
        // top, so the guide must be placed first.
        badgeView.layoutAtStart(
            x = guideLayout.endX - badgeView.outerWidth,
            y = guideLayout.top - badgeView.outerHeight
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var contentHeight: Int
        // backButton and playBar outer heights are read just below, so both must have been
        // measured by this point.
        children.filter(NonControlViewFilter(this)).forEach {
            measureChildWithMargins(
                it,
                widthMeasureSpec, 0,
                heightMeasureSpec, 0
            )
        }
        contentHeight = backButton.outerHeight + playBar.outerHeight
        // The mask gets the parent height minus the back button and the play bar. Example: 800 -
        // 56 - 118 = 626, before its own margins.
        measureChildWithMargins(
            overUsedMask,
            widthMeasureSpec, 0,
            heightMeasureSpec, contentHeight
        )
        // On large screens the guide sits above the list, so its height is also taken from the
        // list. Example: 626 - 80 = 546.
        if (DisplayConfig.isLargeScreen) {
            contentHeight += guideLayout.outerHeight
        }
        measureChildWithMargins(
            recyclerView,
            widthMeasureSpec, 0,
            heightMeasureSpec, contentHeight
        )
        // Both specs are used as given, so the screen always takes the size its parent offers.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }
}
