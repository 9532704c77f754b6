/*
 * Base home-screen view that sets up the main and transcription view models, the record list and a
 * non-cancelable loading dialog, then subscribes to their LiveData and a coroutine for as long as
 * this view's own lifecycle lasts. Kotlin runs the two init blocks and the property initializers
 * in declaration order, so the view models are assigned before the second block reads them. Each
 * time the view is attached, it logs startup analytics and acts once on a "more" intent, then
 * clears it.
 */
package com.cydetro.record

import adapters.HeaderAdapter
import analytics.AnalyticsLogger
import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import audio.store.CachedAudioDao
import com.cydetro.record.audio.viewmodel.MainViewModel
import com.cydetro.record.audio.viewmodel.TransViewModel
import com.cydetro.record.home.MainActivity
import com.cydetro.record.home.RecordingBanner
import com.cydetro.record.utils.LangSelectLayout
import com.cydetro.record.widget.LifecycleViewGroup
import app.ui.ProgressLoadingDialog
import app.view.util.getResourceString
import androidx.lifecycle.lifecycleScope
import plan.PlanLimits
import app.home.ui.ContextServiceFactory as AccountStoreProvider
import app.home.BaseApplication as AppCompanion
import app.home.ui.ContextEngineFactory as ConfigStoreProvider
import app.home.ui.FunctionObserver
import app.home.RecordFlagsHandler
import app.home.RecordProgressMessage
import app.home.RecordingBannerToggle
import app.home.RecordingStateCollector
import app.home.RecyclerSetup
import app.home.ServerTimeSync
import app.home.UploadItemAction
import app.home.ui.RecordListAdapter
import kotlinx.coroutines.launch
import repository.ActivityExtrasProducer
import repository.ViewModelStoreProvider
import app.view.util.ViewUtils

/**
 * Base layout of the home screen.
 *
 * Hosts the record list, observes the main and transcription view models and
 * handles the "more" intent action the hosting activity was started with.
 */
abstract class AbsAudioHomeLayout(context: Context) : LifecycleViewGroup(context) {

    /**
     * Each read goes through the ViewModelLazy, so the model is fetched from the activity's
     * ViewModelStore on first access and reused afterwards.
     */
    val transViewModel: TransViewModel get() = transViewModelLazy.value
    val viewModel: MainViewModel get() = mainViewModelLazy.value

    private val mainViewModelLazy: ViewModelLazy<MainViewModel>
    private val transViewModelLazy: ViewModelLazy<TransViewModel>

    val loadingDialog: ProgressLoadingDialog
    open var recordingBanner: RecordingBanner? = null
        get() {
            // Built on first read and cached; assigning null makes the next read build a fresh
            // banner.
            return field ?: RecordingBanner(context).also { field = it }
        }

    init {
        loadingDialog = ProgressLoadingDialog(context).apply {
            setCancelable(false)
            messageView.setMessage(getResourceString(R.string.converting_label))
        }
        // Throws ClassCastException if the view is inflated with a context that is not a
        // ComponentActivity, so view models are shared with the hosting activity.
        val mainHost = getContext() as ComponentActivity
        mainViewModelLazy = ViewModelLazy(
            MainViewModel::class,
            ViewModelStoreProvider(mainHost),
            AccountStoreProvider(context),
            ActivityExtrasProducer(null, mainHost)
        )
        val transHost = getContext() as ComponentActivity
        transViewModelLazy = ViewModelLazy(
            TransViewModel::class,
            ViewModelStoreProvider(transHost),
            ConfigStoreProvider(context),
            ActivityExtrasProducer(null, transHost)
        )
    }

    val itemCache = RecordListAdapter()

    val recordList: RecyclerView = ViewUtils.createRecyclerView(0, 7, this, RecyclerSetup(context, this))

    val preferences: CachedAudioDao = CachedAudioDao.getInstance(context)

    /**
     * Must stay below the first init block, since transViewModel and viewModel read lazies that
     * only exist once that block has run.
     */
    init {
        // Passing this as the owner ties each observer to this view's lifecycle rather than the
        // activity's.
        transViewModel.progressLive.observe(this, FunctionObserver(RecordFlagsHandler(this)))
        ServerTimeSync.cacheData.observe(this, FunctionObserver(RecordProgressMessage(this)))
        viewModel.stateLiveReadOnly.observe(this, FunctionObserver(RecordingBannerToggle(this)))
        lifecycleScope.launch(block = RecordingStateCollector(this, null))
    }

    open val topAdapter: HeaderAdapter? get() = null

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The elapsed value is in milliseconds: if startTime was 1500 ms before now, the event
        // carries "1500".
        AppCompanion.getInstance().run {
            AnalyticsLogger.logEvent2(
                "app_open_time",
                if (isNewUser) "first" else "non-first",
                "${System.currentTimeMillis() - startTime}"
            )
        }
        AnalyticsLogger.logEvent2("homepage_show")
        val act = getContext() as? Activity
        // Stops when the context is not an Activity or it has no intent.
        val intent = act?.intent ?: return
        if (intent.action != "com.cydetro.transcribe.more")
            return
        // Zero or a negative remaining count both fall to the time-limit dialog, which only
        // appears when the host is a MainActivity.
        if (PlanLimits.remainingCount() > 0) {
            val data = intent.data
            if (data != null)
                LangSelectLayout.handle(getContext(), data, UploadItemAction(this, data))
        } else {
            (getContext() as? MainActivity)?.showTimeLimitedDialog()
        }
        // Clearing action and data means a later re-attach sees no "more" action and does not
        // repeat the upload or the dialog; it runs in both branches, even when data was null.
        intent.action = null
        intent.data = null
    }
}
