/*
 * Base home-screen view group that binds to two activity-scoped view models, shows a blocking
 * upload dialog while TransViewModel reports uploading, and adds or removes a recording banner as
 * StorageConfig.recordingState changes. When attached to a window it logs open events, paints the
 * window background, and consumes a share or transcribe intent from the hosting activity by asking
 * for a language and then starting an upload. The property declarations must stay above the init
 * block, because init reads transViewModel through transViewModelLazy, which would still be null
 * otherwise.
 */
package com.youdao.record

import aa.i_2
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelLazy
import com.youdao.record.audio.viewmodel.MainViewModel
import com.youdao.record.audio.viewmodel.TransViewModel
import com.youdao.record.home.MainActivity
import com.youdao.record.home.RecordingBanner
import com.youdao.record.utils.LangSelectLayout
import com.youdao.record.widget.LifecycleViewGroup
import k9.LoadingDialog2
import l8.App
import l8.StorageConfig
import y8.UsageTracker
import z5.ImageFactory
import youdao.smart.voice.recorder.memo.transcribe.free.R

abstract class AbsAudioHomeLayout(context: Context) : LifecycleViewGroup(context) {

    private var recordingBanner: RecordingBanner? = null

    /**
     * Not cancelable, so the dialog stays up until the uploading flag turns false.
     */
    private val uploadingDialog = LoadingDialog2(context).apply {
        setCancelable(false)
        loadingView.setMessage(i_2.A(this@AbsAudioHomeLayout, R.string.uploading))
    }

    /**
     * The cast fails at construction unless the context is a ComponentActivity; using the
     * activity's store means views in the same activity share one MainViewModel.
     */
    private val mainViewModelLazy: ViewModelLazy<MainViewModel> = (getContext() as ComponentActivity).let { activity ->
        ViewModelLazy(
            MainViewModel::class,
            storeProducer = { activity.viewModelStore },
            factoryProducer = MainViewModelInitializer(context),
            extrasProducer = { activity.defaultViewModelCreationExtras }
        )
    }

    private val transViewModelLazy: ViewModelLazy<TransViewModel> = (getContext() as ComponentActivity).let { activity ->
        ViewModelLazy(
            TransViewModel::class,
            storeProducer = { activity.viewModelStore },
            factoryProducer = TransViewModelInitializer(context),
            extrasProducer = { activity.defaultViewModelCreationExtras }
        )
    }

    /**
     * Created on first use and then reused, so show and hide act on the same banner instance.
     */
    private fun getRecordingBanner(): RecordingBanner {
        return recordingBanner ?: RecordingBanner(context).also { recordingBanner = it }
    }

    val viewModel: MainViewModel by mainViewModelLazy

    val transViewModel: TransViewModel by transViewModelLazy

    init {
        transViewModel.uploading.observe(this) {
            uploadingDialog.run {
                if (it) {
                    show()
                } else {
                    dismiss()
                }
            }
        }

        StorageConfig.recordingState.observe(this) { isRecording ->
            if (isRecording) {
                showRecordingBanner()
            } else {
                hideRecordingBanner()
            }
        }
    }

    fun showRecordingBanner() {
        if (recordingBanner?.parent == null) {
            // Inserted at child index 2, which requires at least two children to be present
            // already; the parent check keeps a repeated true state from adding the banner twice.
            addView(getRecordingBanner(), 2)
        }
    }

    fun hideRecordingBanner() {
        removeView(getRecordingBanner())
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val app = App.getInstance()
        // The third value is elapsed milliseconds since launch: for example, a launchTime of 1000
        // and a current time of 1850 give "850".
        ImageFactory.logEvent("app_open_time", if (app.isFirstOpen) "first" else "non-first", "${System.currentTimeMillis() - app.launchTime}")
        ImageFactory.logEvent("homepage_show")
        (context as Activity).window.decorView.setBackgroundColor(ContextCompat.getColor(context, R.color.background_gray))
        // Without an activity intent the method ends here, after the events have been logged.
        val intent = (context as? Activity)?.intent ?: return
        /* 多语音文件转文字。*/
        if (intent.action == Intent.ACTION_SEND) {
            // With nothing remaining, a bottom sheet is shown instead, but only when the host is
            // MainActivity; the intent is cleared either way.
            if (UsageTracker.getRemainingCount() <= 0) {
                (context as? MainActivity)?.showBottomSheet()
            } else {
                val uri = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
                if (uri != null) {
                    LangSelectLayout.LanguageDialog.show(context, uri) { item, value ->
                        transViewModel.upload(item.code, uri, value)
                    }
                }
            }
            // Clearing the stream and the action stops a later attach with the same activity
            // intent from opening the dialog again.
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, null)
            intent.action = null
        }
        /* 发送转写文件。*/
        if (intent.action == "com.youdao.transcribe.more") {
            if (UsageTracker.getRemainingCount() <= 0) {
                (context as? MainActivity)?.showBottomSheet()
            } else {
                val uri = intent.data
                if (uri != null) {
                    LangSelectLayout.LanguageDialog.show(context, uri) { item, value ->
                        transViewModel.upload(item.code, uri, value)
                    }
                }
            }
            // Same clearing as for ACTION_SEND, here applied to the action and the data URI.
            intent.action = null
            intent.data = null
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
