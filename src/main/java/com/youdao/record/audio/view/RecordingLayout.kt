/*
 * Builds the recording screen as a hand-laid-out view group: a header with two image buttons, a
 * language label and the session title, a transcript list, and a bottom function bar with a
 * divider, plus a vip tip and a mask that are added or removed as vip and subscription state
 * change. On attach it checks the audio permission and either starts recording at once or waits on
 * the view model's permission LiveData. Starting creates an audio entity and file, hands the file
 * to the shared recorder, stores the entity and flags recording as active. Observers set up in
 * init keep the list, title and vip-dependent views current, and detaching clears the pending
 * permission result.
 */
package com.youdao.record.audio.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.tencent.mmkv.MMKV
import com.youdao.record.audio.viewmodel.MainViewModel
import com.youdao.record.home.MainActivity
import com.youdao.record.vip.OverUsedMask
import com.youdao.record.vip.RecordingBottomTip
import com.youdao.record.widget.LifecycleViewGroup
import java.io.DataOutputStream
import java.io.FileOutputStream
import model.AudioEntity
import model.AudioRepository
import youdao.smart.voice.recorder.memo.transcribe.free.R
import helper.addViewIfAbsent
import helper.createFile
import helper.dp
import helper.loadColor
import helper.measuredHeightOf
import helper.placeAt
import helper.rippleBackground
import helper.setPosition
import click.clickAction
import dsl.addImageView
import dsl.addRecyclerView
import dsl.addTextView
import extension.emit
import extension.font
import extension.margin
import analytics.logEvent
import storage.StorageConfig
import recorder.AudioRecorder
import sessions.SessionState
import usage.UsageTracker
import factory.AudioViewModelFactory
import vip.VipChecker
import vip.MaskType
import events.RecordingEvents
import recording.AppSettings
import recording.RecordingAdapter

class RecordingLayout(context: Context) : LifecycleViewGroup(context) {
    /**
     * The view model is scoped to the hosting activity, so the context must be a ComponentActivity
     * or this cast throws on first access.
     */
    private val viewModel by (getContext() as ComponentActivity).viewModels<MainViewModel> {
        AudioViewModelFactory(AudioRepository.getInstance(context))
    }
    private val adapter = RecordingAdapter()
    /**
     * Starts from the vip check at construction and is rewritten on every setRecordingState call.
     */
    private var recordingActive = VipChecker.isVip()

    private val scaleInButton = addImageView {
        val padding = 16.dp
        setPadding(padding, padding, padding, padding)
        setImageResource(R.drawable.ic_scale_in)
        rippleBackground()
        clickAction(ScaleInAction(context))
    }

    private val scaleOutButton = addImageView {
        val padding = 16.dp
        setPadding(padding, padding, padding, padding)
        setImageResource(R.drawable.ic_scale_out)
        rippleBackground()
        clickAction(ScaleOutAction(context))
    }

    private val languageLabel = addTextView {
        margin(bottom = 2.dp)
        setText(R.string.transcription_language)
        textSize = 10f
        setTextColor(loadColor(R.color.text_headline_2))
        font = R.font.gilroy_normal
        clickAction(LanguageAction(this))
    }

    private val titleText = addTextView {
        margin(bottom = 13.dp)
        textSize = 16f
        setTextColor(loadColor(R.color.text_headline))
        font = R.font.gilroy_semibold
        clickAction(FunctionTextAction(this))
    }

    /**
     * onLayout reads this 51dp top margin back as the list's y position; clipToPadding false lets
     * items scroll through the 16dp bottom padding.
     */
    private val recyclerView = addRecyclerView {
        margin(top = 51.dp)
        setPadding(0, 0, 0, 16.dp)
        setAdapter(this@RecordingLayout.adapter)
        clipToPadding = false
        overScrollMode = View.OVER_SCROLL_NEVER
        ViewCompat.setScrollIndicators(this, ViewCompat.SCROLL_INDICATOR_TOP)
    }

    /**
     * onLayout pins this bar to the bottom edge and sits the divider directly above it.
     */
    private val functionBar = RecordFunctionBar(context).also { addView(it) }
    private val divider = View(getContext()).apply {
        // Width -1 matches the parent; height is fixed at 5dp.
        layoutParams = ViewGroup.MarginLayoutParams(-1, 5.dp)
        setBackgroundResource(R.drawable.bar_shader)
    }.also { addView(it) }

    // Starts recording once the permission is granted, otherwise leaves the page.
    private val lifecycleObserver = Observer<Boolean?> { granted ->
        if (granted == true) {
            startRecording()
        } else if (granted == false) {
            // Close is posted before navigating back; a null value, which detaching writes, falls
            // through both branches and does nothing.
            viewModel.closeRecording.postValue(true)
            (context as AppCompatActivity).onBackPressed()
        }
    }

    /**
     * Both views are created lazily by setRecordingState and reused after that; layout and
     * measuring skip them while they are null.
     */
    private var overUsedMask: OverUsedMask? = null
    private var recordingBottomTip: RecordingBottomTip? = null


    init {

        AppSettings.IS_RECORDING.observe(this) { }

        // Each new transcript list replaces the adapter's contents.
        viewModel.transcripts.observe(this) { adapter.submitList(it) }

        viewModel.session.observe(this) {
            titleText.text = it?.name
        }

        // Each vip change re-runs setRecordingState, so the tip, mask and scale-out button follow
        // it.
        VipChecker.vip.observe(this) { setRecordingState(it) }

        // Any recording state or result event rebinds every row.
        RecordingEvents.state.observe(this) { adapter.notifyDataSetChanged() }

        RecordingEvents.result.observe(this) { adapter.notifyDataSetChanged() }
    }

    /**
     * Does nothing once recordingData holds a value, so a second call from attach or the
     * permission result cannot create a second entity.
     */
    fun startRecording() {
        viewModel.apply {
            if (recordingData.value == null) {
                UsageTracker.pickCount += 1
                // The incremented count is persisted so it survives restarts.
                MMKV.defaultMMKV().putInt("audio_pick_used", UsageTracker.pickCount)
                val audio = AudioEntity()
                audio.format = "wav"
                val file = audio.createFile()

                audio.path = file.path
                // An ongoing recording keeps its current file and stream; only an idle recorder is
                // pointed at the new file.
                if (!AudioRecorder.state.isRecording) {
                    AudioRecorder.filePath = file
                    AudioRecorder.output = DataOutputStream(FileOutputStream(file))
                }
                audio.segments = ArrayList()
                // Falls back to the current session state when the session LiveData has no value
                // yet.
                audio.name = session.value?.name ?: SessionState.current().name
                // Subscribed users get mode 1; otherwise the entity keeps its default mode.
                if (UsageTracker.isSubscribed()) {
                    audio.mode = 1
                }
                val audioHistoryDao = audioHistoryDao
                // The title comes from the inserted id minus one, so id 5 gives the note string
                // followed by " 4"; if insert returns null, id and title stay unset.
                audioHistoryDao.insert(audio)?.let {
                    audio.id = it
                    audio.title = context.getString(R.string.note) + " " + (it - 1)
                    audioHistoryDao.update(audio)
                }
                // Set after the insert so the guard above blocks repeat calls; the storage config
                // and the global recording flag follow.
                recordingData.value = audio
                StorageConfig.current = audio
                AppSettings.IS_RECORDING.emit(true)
                // The notification text changes only while the service binder is available.
                audioBinder?.let { binder ->
                    val audioService = binder.service
                    audioService.notificationViews?.setTextViewText(R.id.record_time, "Recording")
                    audioService.updateNotification()
                }
                logEvent("home_newfiles", "record")
            }
        }
    }

    /**
     * The tip and the mask are decided independently: the tip follows the vip flag, the mask
     * follows subscription status.
     */
    fun setRecordingState(active: Boolean) {
        recordingActive = active

        val isActive = recordingActive
        if (!isActive) {
            if (recordingBottomTip == null) {
                recordingBottomTip = RecordingBottomTip(context)
            }
            // The tip is built once and then re-added only when it is not already a child.
            addViewIfAbsent(recordingBottomTip)
        } else {
            removeView(recordingBottomTip)
        }

        val visibility = if (UsageTracker.isSubscribed()) {
            if (overUsedMask == null) {
                // The mask's 51dp top margin matches the list's, so it starts where the list
                // starts.
                val mask = OverUsedMask(MaskType.RecordingEffectMask, context)
                mask.layoutParams = ViewGroup.MarginLayoutParams(-1, -1)
                mask.margin(top = 51.dp)
                overUsedMask = mask
            }
            addViewIfAbsent(overUsedMask)
            // Logged on every call that shows the mask, including repeats while it is already
            // attached.
            logEvent("subs_recording_cover")
            View.GONE
        } else {
            removeView(overUsedMask)
            View.VISIBLE
        }

        scaleOutButton.visibility = visibility
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        logEvent("recordpage_show")
        var context1 = context
        val lifecycleOwner = context1 as LifecycleOwner
        context1 = getContext()
        // A result of 0 means the permission is granted.
        val checkSelfPermission = ContextCompat.checkSelfPermission(context1, "android.permission.RECORD_AUDIO")
        if (checkSelfPermission == 0) {
            startRecording()
        } else {
            // Wait for the permission result before starting.
            viewModel.requestPermission.observe(lifecycleOwner, lifecycleObserver)
            val context2 = getContext()
            val activity = if (context2 is MainActivity) context2 else null
            if (activity != null) {
                if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") == 0) {
                    val liveData = activity.viewModel.requestPermission
                    val valueOf = true
                    liveData.emit(valueOf)
                } else {
                    // The result reaches this view only through the observed LiveData.
                    ActivityCompat.requestPermissions(activity, arrayOf("android.permission.RECORD_AUDIO"), 228)
                }
            }
        }
        // Vip-dependent views are refreshed on every attach, not only when vip changes.
        setRecordingState(VipChecker.isVip())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModel.requestPermission.removeObserver(lifecycleObserver)
        // Clearing the value stops a stale true or false from being redelivered to the observer on
        // the next attach.
        viewModel.requestPermission.emit(null)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        scaleInButton.setPosition(0, 0)

        scaleOutButton.placeAt(0, 0, Gravity.END)
        // The title is bottom-aligned with the scale-in button, and the language label is stacked
        // directly above the title.
        titleText.placeAt(0, scaleInButton.bottom - titleText.measuredHeightOf(), Gravity.CENTER_HORIZONTAL)
        languageLabel.placeAt(0, titleText.top - languageLabel.measuredHeightOf(), Gravity.CENTER_HORIZONTAL)
        recyclerView.placeAt(
            0,
            (recyclerView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
            Gravity.START
        )
        functionBar.setPosition(0, measuredHeight - functionBar.measuredHeight)
        divider.placeAt(0, functionBar.top - divider.measuredHeight, Gravity.START)
        // The tip sits directly below the list, whose height onMeasure reduced to leave room for
        // it.
        recordingBottomTip?.placeAt(0, recyclerView.bottom, Gravity.START)
        overUsedMask?.let {
            it.placeAt(0, (it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0, Gravity.START)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The list and the mask are excluded here because each is measured against the space
        // already taken below it.
        children.filter { it != recyclerView && it != overUsedMask }.forEach { child ->
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
        }

        // The function bar's height, plus the tip's when present, is passed as used height so the
        // list ends above both.
        val availableHeight = functionBar.measuredHeightOf() + recordingBottomTip.measuredHeightOf()
        measureChildWithMargins(recyclerView, widthMeasureSpec, 0, heightMeasureSpec, availableHeight)

        // The mask only gives up the function bar's height, so it reaches down to the bar.
        overUsedMask?.let { mask ->
            measureChildWithMargins(mask, widthMeasureSpec, 0, heightMeasureSpec, functionBar.measuredHeightOf())
        }

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {
        val DEFAULT_VALUE: Int = 0
    }


}
