/*
 * Builds the live recording screen by hand: a timer and language hint at the top, the list of
 * recognized sentences, a function bar at the bottom, and an optional tip and limit mask. LiveData
 * observers registered in init keep these in step: elapsed time fills the timer, the recognizer's
 * sentence list feeds the adapter and toggles the empty placeholder, and VIP changes re-run
 * updateRecordingViews. Attaching to a window starts recording at once when the microphone
 * permission is held; otherwise it waits on pendingLive or asks for the permission, and detaching
 * undoes that wait. startRecording creates a new AudioItem only while stateLive is empty, and
 * onMeasure and onLayout stack the list above the tip and function bar.
 */
package com.cydetro.record.audio.view

import storage.AudioFileFactory
import android.Manifest
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.view.children
import androidx.core.view.marginLeft
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import attribution.AttributionInfo
import autoscroll.disableAutoScroll
import autoscroll.setupAutoScroll
import com.cydetro.record.R
import com.cydetro.record.audio.viewmodel.MainViewModel
import com.cydetro.record.home.MainActivity
import com.cydetro.record.vip.OverUsedMask
import com.cydetro.record.vip.RecordingBottomTip
import com.cydetro.record.widget.LifecycleViewGroup
import app.view.util.dp
import app.view.util.imageView
import app.view.util.isCompact
import app.view.util.recyclerView
import app.view.util.textView
import app.view.util.view
import app.view.util.addViewIfAbsent
import app.view.util.hasRecordAudioPermission
import app.view.util.layoutAligned
import app.view.util.layoutAtStart
import app.view.util.outerHeight
import app.view.util.setLayoutMargins
import lang.DefaultTitleProvider
import lang.TitleInfo
import lang.title
import app.ui.recording.FunctionObserver2
import app.ui.recording.LanguageChangeObserver
import app.ui.recording.RecordingStatusObserver
import app.ui.recording.ViewBackgroundLambda
import app.ui.recording.ZoomBigIconLambda
import app.ui.recording.RecyclerSetupLambda
import audio.store.AudioItem
import audio.store.RecordSegment
import plan.PlanLimits
import playback.PlaybackPreferences
import playback.QualityType
import playback.SentenceAdapter
import playback.TypeOption
import app.transcribe.AudioRecorder
import app.home.ServerTimeSync
import analytics.AnalyticsLogger.logEvent2
import app.subs.Destination
import app.subs.VipManager
import speech.websocket.RecordingManager
import app.transcribe.ui.DisplayConfig
import app.transcribe.ui.UiUtils
import java.io.DataOutputStream
import java.io.FileOutputStream

open class RecordingLayout(context: Context) : LifecycleViewGroup(context) {

    /**
     * Read and written through mode as well, which delegates to this same field.
     */
    internal var pageMode = 2

    /**
     * Resolved lazily from the hosting activity, so the view shares the activity's instance; init
     * reads it at once, so the context must be a ComponentActivity or construction throws.
     */
    val viewModel: MainViewModel by (this.context as ComponentActivity).viewModels {
        (context as ComponentActivity).defaultViewModelProviderFactory
    }

    private val sentenceAdapter = SentenceAdapter()

    /**
     * Holds the last argument passed to updateRecordingViews.
     */
    private var tipHidden: Boolean = VipManager.checkAccess()

    private val ivStart = imageView { scaleType = ImageView.ScaleType.CENTER }

    val ivFull = imageView { scaleType = ImageView.ScaleType.CENTER }

    private val tvTimer = textView { gravity = Gravity.CENTER }

    private val tvHint = textView { gravity = Gravity.CENTER }

    private val rvSentences = recyclerView {
        layoutManager = LinearLayoutManager(context)
        adapter = sentenceAdapter
    }

    /**
     * Added as soon as it is created, so it is among the children that onMeasure measures first
     * and whose height the list reserves.
     */
    private val functionBar = RecordFunctionBar(context).also {
        addView(it)
    }

    /**
     * Height is dp(0.5) on compact screens and dp(5) otherwise.
     */
    private val topBar = view(ViewGroup.LayoutParams.MATCH_PARENT, dp(if (isCompact()) 0.5 else 5)) {
        setBackgroundColor(Color.LTGRAY)
    }

    /**
     * Created on first need in updateRecordingViews and kept afterwards; removal takes it out of
     * the group but keeps the reference.
     */
    private var bottomTip: RecordingBottomTip? = null

    /**
     * Created only once the plan limit is reached, with a 51dp top margin that onLayout uses as
     * its top.
     */
    private var overUsedMask: OverUsedMask? = null

    /** Shown over the list while no sentence has arrived. */
    private val emptyLayout = RecordingEmptyLayout(context).also { addView(it) }

    // The names the page's helpers (app.ui.recording) use.
    var retryCount = 0
    var mode by this::pageMode
    val adapter get() = sentenceAdapter
    val recordAdapter get() = sentenceAdapter
    val recyclerView: RecyclerView get() = rvSentences
    val languageText get() = tvHint
    val recordView get() = functionBar
    val controlBar get() = rvSentences
    val controlPanel get() = overUsedMask

    /** Whether the recorder captures; the screen stays on only then. */
    var isPlaying = false
    /**
     * onAttachedToWindow and onDetachedFromWindow also set keepScreenOn directly, whatever this
     * flag holds.
     */
    fun updatePlayingState(playing: Boolean) {
        isPlaying = playing
        keepScreenOn = playing
    }

    // Starts recording once the permission request has been granted.
    private val recordStateObserver = Observer<Boolean?> { granted ->
        if (granted == true && context.hasRecordAudioPermission()) {
            // Both null (the value left on detach) and false do nothing, and the permission is
            // checked again, so true alone does not start recording.
            startRecording()
        }
    }

    /**
     * Every observer here uses this view as its lifecycle owner, so they follow the view's
     * lifecycle rather than the activity's.
     */
    init {
        val vipObserver = Observer<Any?> { updateRecordingViews(VipManager.checkAccess()) }
        PlaybackPreferences.recordingActive.observe(this) { }
        // The value arrives in milliseconds and is divided by 1000 before formatting.
        viewModel.timeLive.observe(this) { time -> tvTimer.text = UiUtils.formatSeconds(time / 1000) }
        viewModel.audioLanguage.observe(this) { bindData(it) }
        VipManager.vipLive.observe(this, vipObserver)
        RecordingManager.asrStateReadOnly.observe(this) { sentenceAdapter.setData(it) }
        // The current sentence and translation change in place, so the whole list is redrawn
        // instead of being given new data.
        RecordingManager.currentSentence.observe(this) { sentenceAdapter.notifyDataSetChanged() }
        RecordingManager.translateState.observe(this) { sentenceAdapter.notifyDataSetChanged() }
        // The chosen language is the one the speech socket is opened with.
        viewModel.audioLanguage.observe(this, FunctionObserver2(LanguageChangeObserver(this)))
        // Recording on opens the speech socket, paused ends its stream.
        PlaybackPreferences.recordingLive.observe(this, FunctionObserver2(RecordingStatusObserver.instance))
        // A second observer on the same list: an empty or null list shows the placeholder over the
        // sentences.
        RecordingManager.asrStateReadOnly.observe(this) { emptyLayout.visibility = if (it.isNullOrEmpty()) View.VISIBLE else View.GONE }
        ZoomBigIconLambda(context).invoke(ivFull)
        ViewBackgroundLambda(this)
        RecyclerSetupLambda(this).invoke(rvSentences)
    }

    /**
     * The adapter is filled with the existing history before super, so sentences recognized
     * earlier show on the first draw.
     */
    final override fun onAttachedToWindow() {
        val asrHistory = RecordingManager.asrStateReadOnly.value
        sentenceAdapter.setData(asrHistory)
        super.onAttachedToWindow()
        logEvent2("recordpage_show")
        rvSentences.setupAutoScroll()
        val owner = context as LifecycleOwner
        if (context.hasRecordAudioPermission()) {
            startRecording()
        } else {
            // Bound to the activity, not to this view, which is why onDetachedFromWindow removes
            // it explicitly.
            viewModel.pendingLive.observe(owner, recordStateObserver)
            // A MainActivity host sets its pendingLive to true if it already holds the permission;
            // otherwise it issues the system request. Any other host only waits on pendingLive.
            val activity = context as? MainActivity
            activity?.let {
                if (it.hasRecordAudioPermission()) {
                    UiUtils.setIfChanged(it.mainViewModel.pendingLive, true)
                } else {
                    ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.RECORD_AUDIO), 228)
                }
            }
        }
        // Runs after the permission branch on every attach, so the tip and mask reflect the plan
        // state each time the page is shown.
        updateRecordingViews(VipManager.checkAccess())
        keepScreenOn = true
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModel.pendingLive.removeObserver(recordStateObserver)
        // Clearing the value means a true left from this attachment is not delivered to the
        // observer when it is registered again on the next attach.
        UiUtils.setIfChanged(viewModel.pendingLive, null)
        rvSentences.disableAutoScroll()
        // The list is replaced by a single NO_TYPE entry instead of being emptied.
        sentenceAdapter.setData(listOf(RecordSegment.NO_TYPE))
        keepScreenOn = false
    }

    /**
     * A null title hides the hint instead of showing empty text.
     */
    private fun bindData(td: TitleInfo?) {
        tvHint.apply {
            text = td?.title
            visibility = if (td == null) View.GONE else View.VISIBLE
        }
    }

    /**
     * Both attach and the permission observer can call this; while stateLive holds a recording,
     * every call does nothing, so at most one item is created per empty state.
     */
    fun startRecording() {
        val start = System.currentTimeMillis()
        ServerTimeSync.offsetStart = start
        val viewModel = viewModel
        val context = context
        if (viewModel.stateLive.value == null) {
            // Incremented once for each recording created here, and the new count is passed to
            // logPick.
            PlanLimits.usedMuseCount++
            AttributionInfo.logPick(PlanLimits.usedMuseCount, "audio_pick_used")
            val recording = AudioItem()
            recording.audioType = "wav"
            // checkNotNull throws IllegalStateException with this message when no file can be
            // made, so nothing is inserted.
            val ati = checkNotNull(AudioFileFactory.createAudioFile(recording)) { "cannot create the audio folder" }
            recording.audioPath = ati.path
            // The stream is opened only if the recorder is not already capturing, so a running
            // capture keeps writing to its current file.
            if (!AudioRecorder.recorder.isRecording) {
                AudioRecorder.outputFile = ati
                AudioRecorder.outputStream = DataOutputStream(FileOutputStream(ati))
            }
            recording.paragraphs = ArrayList()
            recording.title = viewModel.audioLanguage.value?.title ?: DefaultTitleProvider.defaultTitle().title
            // An item created after the limit is reached is stored with status 1.
            if (PlanLimits.isLimitReached()) {
                recording.status = 1
            }
            val openWithType = QualityType.values()
            val optionList = openWithType.map { TypeOption(it.name, it.ordinal == 0) }
            // The summary takes the name of the first QualityType, the only option built as
            // selected.
            recording.summary = optionList[0].value
            val newId = viewModel.repository.insert(recording)
            // The name uses the new row id minus one, e.g. id 5 gives the default name followed by
            // " 4"; it is saved with a second update. stateLive is set even when insert returns
            // null.
            if (newId != null) {
                recording.rowId = newId
                newId.let {
                    recording.language = context.getString(R.string.record_default_name) + " ${it - 1}"
                }
                viewModel.repository.update(recording)
            }
            viewModel.stateLive.value = recording
            ServerTimeSync.cachedResult = recording
            RecordingManager.paragraphs.value = recording.paragraphs // a new recording shows its own (empty) transcript, not the last one's
            UiUtils.setIfChanged(PlaybackPreferences.recordingActive, true)
            viewModel.serviceBinder?.updateNotification("Recording")
            logEvent2("home_newfiles", "record")
            UiUtils.setIfChanged(viewModel.countLive, 0)
        }
    }

    /**
     * Passing false adds the tip, creating it once; passing true removes it. The limit check runs
     * independently, and the cover event is logged on every call while the limit holds.
     */
    fun updateRecordingViews(mainHidden: Boolean) {
        tipHidden = mainHidden
        if (!mainHidden) {
            if (bottomTip == null) bottomTip = RecordingBottomTip(context)
            addViewIfAbsent(bottomTip)
        } else {
            removeView(bottomTip)
        }
        if (PlanLimits.isLimitReached()) {
            if (overUsedMask == null) {
                overUsedMask = OverUsedMask(Destination.RecordingEffectMask, context).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    setLayoutMargins(top = dp(51))
                }
            }
            addViewIfAbsent(overUsedMask)
            logEvent2("subs_recording_cover")
            ivFull.visibility = View.GONE
        } else {
            removeView(overUsedMask)
            // When DisplayConfig.isForced is set, ivFull keeps whatever visibility it had.
            if (!DisplayConfig.isForced) {
                ivFull.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Order matters: the hint sits just above ivStart's bottom and the timer above the hint, e.g.
     * ivStart 200px tall, hint 40px and timer 30px give tops of 160 and 130. The function bar is
     * placed before the top bar, which sits directly on it.
     */
    final override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        ivStart.layoutAtStart(x = 0, y = 0)
        ivFull.layoutAligned(x = 0, y = 0, gravity = Gravity.END)
        tvHint.layoutAligned(x = 0, y = ivStart.bottom - tvHint.outerHeight, gravity = Gravity.CENTER_HORIZONTAL)
        tvTimer.layoutAligned(x = 0, y = tvHint.top - tvTimer.outerHeight, gravity = Gravity.CENTER_HORIZONTAL)
        rvSentences.layoutAligned(
            x = 0,
            y = (rvSentences.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
            gravity = Gravity.START
        )
        functionBar.layoutAtStart(x = 0, y = measuredHeight - functionBar.measuredHeight)
        topBar.layoutAligned(x = 0, y = functionBar.top - topBar.measuredHeight, gravity = Gravity.START)

        // The placeholder starts at the list's top so it covers the list area.
        emptyLayout.layoutAligned(x = emptyLayout.marginLeft, y = rvSentences.top, gravity = Gravity.START)
        val tipView = bottomTip
        // The tip sits directly below the list, in the space onMeasure reserved for it.
        tipView?.layoutAligned(x = 0, y = rvSentences.bottom, gravity = Gravity.START)
        overUsedMask?.run {
            layoutAligned(
                x = 0,
                y = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                gravity = Gravity.START
            )
        }
    }

    /**
     * All other children are measured first, so the function bar and tip have current heights
     * before the list is sized from them.
     */
    final override fun onMeasure(wSpec: Int, hSpec: Int) {
        children.filter { it !== rvSentences && it !== overUsedMask }.forEach {
            measureChild(it, wSpec, hSpec)
        }

        // The list gets the height left after the function bar and tip, e.g. a 2000px height with
        // a 300px bar and a 100px tip leaves at most 1600px, less its own margins.
        measureChildWithMargins(
            rvSentences,
            wSpec,
            0,
            hSpec,
            functionBar.outerHeight + (bottomTip?.outerHeight ?: 0)
        )
        // The mask reserves only the function bar, so it can cover the tip's area.
        overUsedMask?.let { measureChildWithMargins(it, wSpec, 0, hSpec, functionBar.outerHeight) }
        // The placeholder was already measured in the loop above; this second pass gives it the
        // same reserved height as the list.
        measureChildWithMargins(emptyLayout, wSpec, 0, hSpec, functionBar.outerHeight + (bottomTip?.outerHeight ?: 0))
        setMeasuredDimension(wSpec, hSpec)
    }

    companion object {
        @JvmField
        val DEFAULT_STATE = 0
    }
}
