/*
 * Hosts the app's single-activity UI: onCreate builds a ViewContainer, makes it the content view
 * and seeds it with MainLayout as the root page, then binds ViewModel and global observers to
 * handler objects. Page changes go through navigateToClass and nav, which show a View in the
 * container and push it onto the container's backStack, while showHome pops back to the root.
 * Shared-file ACTION_SEND intents are checked on both onNewIntent and onResume and then stripped,
 * so each one is acted on once. Permission results update recordPermissionGranted, and
 * picture-in-picture swaps the content view between the container and a floating layout.
 */
package com.cydetro.record.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.lifecycleScope
import com.android.facebook.ads
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.cydetro.record.R
import com.cydetro.record.audio.viewmodel.MainViewModel
import com.cydetro.record.audio.viewmodel.TransViewModel
import com.cydetro.record.utils.LangSelectLayout
import com.cydetro.record.vip.TimeLimitedLayout
import com.cydetro.record.widget.LifecycleViewGroup
import com.cydetro.record.widget.pip.RecordFloatLayout
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import attribution.AttributionInfo
import analytics.AnalyticsLogger
import app.subs.VipManager
import app.subs.Destination
import app.home.ui.MainActivityCallback
import homeactions.SnackbarActionListener
import app.home.ui.ShowMessageAction
import app.home.ui.SetLanguageAction
import app.home.ui.VipStateHandler
import app.home.ui.RecordLimitHandler
import app.home.ui.FunctionObserver
import app.home.ui.StartTransferAction
import app.transcribe.ui.UiUtils
import app.vip.ui.DismissAction
import app.vip.ui.LayoutShowListener
import playback.PlaybackPreferences
import config.AppConfig
import util.EventReporter.show as showWith
import app.home.ui.AudioHelperProvider
import app.home.ui.LanguageIndexLoader
import dialog.BottomDialog
import app.view.util.setupWindow
import app.view.util.showToast

class MainActivity : AppCompatActivity() {

    /**
     * Starts at -1 and attachBaseContext adds one, so after the first attach it reads 0.
     */
    var attachCount = -1
    /**
     * The JvmName renames the property getter so it does not clash on the JVM with the explicit
     * getMainViewModel() further down.
     */
    @get:JvmName("mainViewModelLazy") val mainViewModel by viewModels<MainViewModel>(factoryProducer = AudioHelperProvider(this))
    /**
     * Holds the Lazy itself rather than delegating, so the ViewModel is only created when .value
     * is read.
     */
    val transViewModel = viewModels<TransViewModel>(factoryProducer = AudioHelperProvider(this))

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * activity-result API requires; results go to MainActivityCallback with type 0, and the second
     * launcher uses type 1.
     */
    val firstLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            MainActivityCallback(this, 0)
        )

    val secondLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            MainActivityCallback(this, 1)
        )

    /**
     * Null until onCreate assigns it, so viewContainer's !! throws if it is read earlier.
     */
    var container: ViewContainer? = null

    /**
     * Caches the time-limited sheet so showTimeLimitedDialog builds it on the first call and only
     * shows it again on later calls.
     */
    var bottomSheet: BottomSheetDialog? = null

    var isFirstStart = false

    override fun onCreate(savedInstanceState: Bundle?) {
        ads.get(this)
        super.onCreate(savedInstanceState)
        UiUtils.setupActivity(this)
        AnalyticsLogger.logEvent("app_open")
        // Built before setContentView so that, once attached under android.R.id.content, its init
        // registers the back-press callback.
        val container = ViewContainer(this)
        this.container = container
        setupWindow()
        setContentView(container)
        // setCurrentView clears the backStack and makes MainLayout its only entry, which is the
        // root that showHome returns to.
        container.setCurrentView(MainLayout(this))


        if (!UiUtils.isAvailable(this)) {
            ToastView.animator.showToast(container)
        }

        // The extra defaults to false, so the new-user guide opens only when the launch intent
        // sets it and VipManager.checkAccess() is false.
        isFirstStart = intent.getBooleanExtra("IS_FIRST_START_KEY", false)
        if (isFirstStart && !VipManager.checkAccess()) {
            UiUtils.navigate(this, Destination.NewUserGuide)
        }
        // The empty handler swallows any failure of the language index load so it cannot crash the
        // activity; lifecycleScope cancels the load when the activity is destroyed.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            LanguageIndexLoader(this@MainActivity).load()
        }

        with(mainViewModel) {
            messageEvent.observe(this@MainActivity, FunctionObserver(ShowMessageAction(this@MainActivity)))
            languageEvent.observe(this@MainActivity, FunctionObserver(SetLanguageAction))
        }
        VipManager.accessLevelState.observe(this, FunctionObserver(VipStateHandler(this)))
        PlaybackPreferences.recordState.observe(this, FunctionObserver(RecordLimitHandler(this)))
    }

    /**
     * onNewIntent does not replace getIntent(), so the new intent is handled here directly, while
     * onResume handles the one the activity holds.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleSendIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        handleSendIntent(intent)
    }

    /**
     * With no quota left (AppConfig.count() <= 0) the time-limited sheet is shown; otherwise the
     * shared Uri opens language selection, whose StartTransferAction starts the transfer. For
     * example, after a launch by a share, the first onResume handles it and clears the action, so
     * the next onResume returns at the first check.
     */
    fun handleSendIntent(intent: Intent?) {
        if (intent == null || intent.action != Intent.ACTION_SEND) return
        if (AppConfig.count() <= 0) {
            showTimeLimitedDialog()
        } else {
            // The safe cast turns a missing or non-Uri extra into null; nothing is shown then, but
            // the intent is still cleared below.
            val uri = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
            if (uri != null) {
                LangSelectLayout.show(
                    this,
                    uri,
                    StartTransferAction(this, uri)
                )
            }
        }

        // Removing the stream and action keeps a later onResume from handling the same share
        // again.
        intent.apply {
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, null)
            action = null
        }
    }

    /**
     * The first call builds a BottomDialog holding a TimeLimitedLayout, whose dismiss callback
     * closes that sheet, and opens it fully expanded rather than half-collapsed; later calls reuse
     * the stored sheet and only call showWith.
     */
    fun showTimeLimitedDialog() {
        (bottomSheet ?: run {
            val sheet = BottomDialog(this)
            val layout = TimeLimitedLayout(this)
            layout.setDismissCallback(DismissAction(sheet))
            sheet.setContentView(layout)
            sheet.setOnShowListener(LayoutShowListener(layout))
            sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            sheet
        }).also { bottomSheet = it }.showWith(this)

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 228 is handled; any other code goes to super alone.
        when (requestCode) {
            228 -> {
                // getOrNull gives null for an empty grantResults array, which then falls into the
                // denial branch.
                val flag = grantResults.getOrNull(0)

                if (flag == PackageManager.PERMISSION_GRANTED) {//已允许
                    UiUtils.updateValue(mainViewModel.recordPermissionGranted, true)
                } else {//拒绝
                    // 仍可弹出系统授权框时只提示，否则引导用户去设置页
                    val flagGranted = ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.RECORD_AUDIO
                    )
                    // Both denial paths set recordPermissionGranted to false, since showSetting
                    // also sets it.
                    if (flagGranted) {
                        showToast(R.string.recorder_activity_request_permission_msg)
                        UiUtils.updateValue(mainViewModel.recordPermissionGranted, false)
                    } else {
                        showSetting()
                    }
                }
            }
        }
    }

    /**
     * 显示请求授权的设置页面SnackBar
     */
    private fun showSetting() {

        //初始化一个可文字交互的Snackbar
        val transientBottomBar = Snackbar.make(
            window.decorView,//Activity视图的根视图，在Android中所有Activity都有一个decorView作为其视图树的根元素
            "",
            Snackbar.LENGTH_INDEFINITE
        )
        // Read from the Snackbar's own context so the label resolves with that context's
        // resources.
        val text = transientBottomBar.context.getText(R.string.recorder_activity_request_permission_setting)

        // With LENGTH_INDEFINITE the bar stays until its action or a dismissal; the tap is handled
        // by SnackbarActionListener type 0.
        transientBottomBar.setAction(text, SnackbarActionListener(this, 0))
        transientBottomBar.show()


        UiUtils.updateValue(mainViewModel.recordPermissionGranted, false)
    }

    /**
     * Looks the page up in layoutCache by class and on first visit builds it through its (Context)
     * constructor, so every page class needs one. Cached instances keep their state, and visiting
     * the same class twice pushes the same instance twice.
     */
    fun navigateToClass(clazz: Class<out View>, param: Any?) {
        container?.apply {
            val view = layoutCache[clazz] ?: clazz.getConstructor(Context::class.java)
                .newInstance(this.context).also { layoutCache[clazz] = it }
            (view as? LifecycleViewGroup)?.setData(param)
            showView(view)
            backStack.addLast(view)
        }
    }

    /**
     * Shows a given instance without caching it; a null container or layout leaves the screen and
     * backStack unchanged, and a LifecycleViewGroup gets its data reset to null.
     */
    fun nav(layout: View?) {
        val self = container ?: return
        self.run {
            layout ?: return
            (layout as? LifecycleViewGroup)?.setData(null)
            showView(layout)
            backStack.addLast(layout)
        }
    }

    fun getMainViewModel(): MainViewModel = mainViewModel

    /** Launcher of the subscription page; its result goes to MainActivityCallback type 0. */
    val subscribeLauncher get() = firstLauncher

    /** How many times the upsell sheet was shown in this activity. */
    var sheetShowCount = 0

    val viewContainer: ViewContainer get() = container!!

    /**
     * asSubclass throws ClassCastException when clazz is not a View subclass.
     */
    fun navigate(clazz: Class<*>, param: Any?) = navigateToClass(clazz.asSubclass(View::class.java), param)

    fun showPage(clazz: Class<out View>, param: Any?) = navigateToClass(clazz, param)

    fun showLayout(clazz: Class<out View>, param: Any?) = navigateToClass(clazz, param)

    fun openPage(clazz: Class<out View>, param: Any?) = navigateToClass(clazz, param)

    /** No recording time left: back to the root page (the home screen) with the time-limited sheet. */
    fun showHome() {
        val root = container ?: return
        // Example: a backStack of [MainLayout, A, B] drops B and A, then MainLayout is shown
        // again.
        while (root.backStack.size > 1) root.backStack.removeLast()
        root.backStack.lastOrNull()?.let { root.showView(it) }
        showTimeLimitedDialog()
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Each entry into picture-in-picture builds a fresh RecordFloatLayout; leaving it puts the
        // same container back.
        setContentView(if (isInPictureInPictureMode) RecordFloatLayout(this) else container)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)

        // The saved tag is applied only when the default MMKV store holds the key; its value is
        // read through AttributionInfo.getString and set as the app-wide locale list.
        if (MMKV.defaultMMKV().containsKey("interface_language")) {
            val key = AttributionInfo.getString("interface_language", "")
            val localeListCompat = LocaleListCompat.forLanguageTags(key)
            AppCompatDelegate.setApplicationLocales(localeListCompat)
        }
        attachCount++
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
