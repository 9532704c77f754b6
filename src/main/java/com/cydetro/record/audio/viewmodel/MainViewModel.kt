/*
 * Holds the recording, playback and summary state shared by the app's pages as LiveData. Many
 * getters hand out the same few objects under the names each page uses, so a write through one
 * name is seen through all of them. Summaries and transcriptions run in viewModelScope, and their
 * job is kept in translationJob. showHint chooses by the current ProcessInfo: a successful item
 * gets a one-second popup, and anything else starts a transcription and opens a progress bottom
 * sheet.
 */
package com.cydetro.record.audio.viewmodel

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.Keep
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.cydetro.record.play.SummaryProgressDialog
import data.RecordRepository
import audio.store.AudioItem as Recording
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import process.ProcessInfo
import state.RecordState
import task.PendingTask
import util.AppState
import androidx.lifecycle.map
import binder.ServiceBinder
import app.transcribe.ui.LanguageItem
import playback.PlaybackPreferences
import app.view.util.dp
import app.view.util.dpFloat
import app.view.util.setRoundedBackground
import app.view.util.setEdgeToEdgeStyle

class MainViewModel @Keep constructor(
    val repository: RecordRepository
) : ViewModel() {

    var pendingTask: PendingTask? = null
    var translationJob: Job? = null

    val stateLive = MutableLiveData<Recording?>()
    /**
     * This is the same MutableLiveData object as stateLive, so it can still be written.
     */
    val stateLiveReadOnly = stateLive
    val resultLive = MutableLiveData<Any?>()
    val pendingLive = MutableLiveData<Boolean?>(false)
    private val pendingItems = mutableListOf<ProcessInfo>()

    val currentItemIdLive = MutableLiveData<Recording?>()
    val loadingLive = MutableLiveData<Boolean?>()
    val progressLive = MutableLiveData<Int?>()
    val enabledLive = MutableLiveData<Boolean?>(true)
    val flagLive = MutableLiveData<Boolean?>(false)
    val countLive = MutableLiveData<Int?>(0)
    private val flagLiveReadOnly: LiveData<Int?> = MutableLiveData(0)

    val currentItemLive = MutableLiveData<ProcessInfo?>()
    /** The chosen audio language (language.LanguageStore keeps it across starts) and display language tag. */
    val audioLanguage = MutableLiveData<language.LanguageItem>()
    val interfaceLanguage = MutableLiveData<String>()
    val languageLiveData get() = audioLanguage
    /** Set when the recording page is closed for a refused microphone permission. */
    val closeRequested = MutableLiveData<Boolean>()

    val gson = Gson()

    /** A message to show (MainActivity toasts it). */
    val messageEvent = MutableLiveData<String>()
    /** A transcription language picked for the session. */
    val languageEvent get() = audioLanguage
    /** The microphone permission result; the recording page waits on it. */
    val recordPermissionGranted get() = pendingLive
    /** The recording in progress under the names the recording page uses. */
    val currentRecord get() = stateLive
    val currentAudio get() = stateLive
    val activeSession get() = stateLive
    /** Live translation on/off for the recording. */
    val translateEnabled get() = flagLive
    /**
     * Shares flagLive with translateEnabled, so visibility and the on/off state always hold one
     * value.
     */
    val translateVisible get() = flagLive
    /** The item opened on the play page, and the one a summary is fetched for. */
    val playingItem get() = currentItemIdLive
    val selectedRecord get() = currentItemIdLive
    /**
     * Exposes currentItemLive, the ProcessInfo whose processId startTask reads and whose success
     * showHint checks.
     */
    val summaryLiveData get() = currentItemLive
    val recordDuration get() = PlaybackPreferences.durationLive
    val isRecording get() = PlaybackPreferences.isRecording
    /** Recorded time in milliseconds. */
    val timeLive = PlaybackPreferences.recordInfo.map { it.duration * 1000 }
    /** The bound AudioService (set by AudioServiceConnection). */
    var serviceBinder: ServiceBinder? = null
    /**
     * Returns the binder itself, which is null until a service connection sets it.
     */
    val recordNotification get() = serviceBinder

    init {
        // Seeds the recording from RecordState when one exists, so a recreated model still shows a
        // recording in progress. setValue must run on the main thread.
        RecordState.currentRecording?.let(stateLiveReadOnly::setValue)
    }


    /**
     * Does nothing when there is no current item or the item has no processId. Otherwise summarize
     * runs, and block runs on the scope's main dispatcher once summarize returns. If summarize
     * throws, block is skipped.
     */
    fun startTask(autoSummarize: Boolean, block: () -> Unit) {
        currentItemLive.value?.processId?.let { processId ->
            translationJob = viewModelScope.launch {
                repository.summarize(processId, autoSummarize)
                block()
            }
        }
    }


    /**
     * Parses the current item's transLanguage string as ProcessInfo JSON. Gson returns null when
     * that string is null, as it is when no item is set.
     */
    fun findCurrentItem(): ProcessInfo? = gson.fromJson(
        currentItemIdLive.value?.transLanguage, ProcessInfo::class.java
    )

    fun showHint(context: Context) {
        // Nothing is shown while the app is in the background.
        if (!AppState.isForeground) return
        val item = currentItemLive.value
        if (item != null && item.isSuccess) {
            (context as? Activity)?.let { activity ->
                val hintTextView = TextView(activity).apply {
                    (this@apply).setEdgeToEdgeStyle(
                        marginStart = 20.dp, marginEnd = 20.dp
                    )
                    setPadding(12.dp, 12.dp, 12.dp, 12.dp)
                    setRoundedBackground(
                        cornerRadius = 8.dpFloat(),
                        backgroundAlpha = Color.alpha(Color.BLACK)
                    )
                    setTextColor(Color.WHITE)
                    textSize = 16f
                    setText(2131951950)
                }
                // Being unfocusable and not outside-touchable, the popup neither takes input nor
                // closes on a tap outside it. Only the timer or the activity's destruction
                // dismisses it.
                val popupWindow = PopupWindow(
                    hintTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    isFocusable = false
                    isOutsideTouchable = false
                }

                val rootView: View = activity.findViewById(android.R.id.content)
                popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0)
                val dismissRunnable = { popupWindow.dismiss() }
                val handler = Handler(activity.mainLooper)
                // Dismisses the hint after 1000 ms on the activity's main looper.
                handler.postDelayed(dismissRunnable, 1000L)

                // If the activity is destroyed first, the pending dismissal is dropped and the
                // popup is closed, so it does not outlive its window.
                val popupWindowObserver = object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        handler.removeCallbacks(dismissRunnable)
                        popupWindow.dismiss()
                    }
                }
                (activity as LifecycleOwner).lifecycle.addObserver(popupWindowObserver)
            }
        } else {
            // Without a successful item, the selected recording is sent for transcription while
            // the sheet shows progress.
            currentItemIdLive.value?.let {
                translationJob = viewModelScope.launch {
                    repository.transcribe(it)
                }
            }
            val dialog = BottomSheetDialog(context)
            val view = SummaryProgressDialog(context)
            view.setDismissCallback { dialog.dismiss() }
            dialog.setContentView(view)
            // The sheet cannot be cancelled by back or an outside tap, and it closes only through
            // the view's dismiss callback.
            dialog.setCancelable(false)
            dialog.behavior.setState(3)
            dialog.show()
        }
    }
}
