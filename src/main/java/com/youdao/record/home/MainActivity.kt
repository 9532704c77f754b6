/*
 * Shows pages as views inside an ActivityLayoutHolder that keeps a stack of shown views and a
 * per-class view cache. nav, navigateWithClass and the back callback push, pop and show views on
 * that stack. Both navigation methods do nothing until onCreate has set layoutHolder. The
 * MainViewModel is built lazily from a shared AudioRepository. The activity also applies a stored
 * interface locale, starts the session and remote config, turns microphone permission results into
 * a snackbar or toast plus a permissionGranted update, and reuses one bottom sheet dialog.
 */
package com.youdao.record.home

import analytics.logEvent
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.tencent.mmkv.MMKV
import com.youdao.record.audio.dao.AudioDatabase
import com.youdao.record.audio.viewmodel.MainViewModel
import com.youdao.record.vip.TimeLimitedLayout
import com.youdao.record.widget.LifecycleViewGroup
import common.isToastShown
import e.d_2
import ext.update
import factory.AudioViewModelFactory
import global.GlobalState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import membership.VipChecker
import records.AudioRepository
import session.SessionManager
import session.SessionState
import util.showDialog
import util.showToast
import youdao.smart.voice.recorder.memo.transcribe.free.R

class MainActivity : AppCompatActivity() {
    /**
     * Computed once when the activity object is constructed, before attachBaseContext and onCreate
     * run.
     */
    private val isNewUser = !MMKV.b().a("new_user_guide")
    val viewModel: MainViewModel by viewModels {
        // Runs on first access of viewModel. An existing AudioRepository.instance is reused;
        // otherwise one is built from AudioDatabase.audioDao() in a block synchronized on
        // AudioRepository.lock and stored as instance.
        val repository = AudioRepository.instance ?: synchronized(AudioRepository.lock) {
            AudioRepository(AudioDatabase.audioDao()).also { AudioRepository.instance = it }
        }
        AudioViewModelFactory(repository)
    }
    private val audioPermissionLauncher = registerForActivityResult(d_2()) { }
    private val notificationPermissionLauncher = registerForActivityResult(d_2()) { }
    private lateinit var layoutHolder: ActivityLayoutHolder
    private var bottomSheet: BottomSheetDialog? = null

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        if (MMKV.b().a("interface_language")) {
            val tags = MMKV.b().getString("interface_language", "")
            // A null stored string is treated as an empty tag list before the locales are applied.
            val list = LocaleListCompat.forLanguageTags(tags ?: "")
            AppCompatDelegate.setApplicationLocales(list)
        }
    }

    @Suppress("unused")
    fun nav(v: View?) {
        // Returns without effect if called before onCreate has created layoutHolder.
        if (!::layoutHolder.isInitialized) return
        v?.let {
            with(layoutHolder) {
                (it as? LifecycleViewGroup)?.data = null
                showView(it)
                // Appended after being shown so that the back callback can later remove it and
                // show the view beneath.
                stack.addLast(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logEvent("app_open")
        // Must be assigned before setContentView and before any navigation, since both navigation
        // methods check isInitialized.
        layoutHolder = ActivityLayoutHolder(this)
        setContentView(layoutHolder)
        if (!isToastShown(this)) {
            ToastView.show(layoutHolder)
        }
        // Back steps through the page stack and closes the activity on the last page
        val callback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    layoutHolder.run {
                        // With stack [home, detail], back removes detail and shows home; with only
                        // [home], the activity finishes.
                        if (stack.size > 1) {
                            stack.removeLast()
                            showView(stack.last())
                        } else finish()
                    }
                }
            }
        onBackPressedDispatcher.addCallback(callback)
        // The empty handler swallows exceptions, so if initialize throws, sessionState is not set
        // and remote config is not fetched.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            SessionManager.initialize(this@MainActivity)
            viewModel.sessionState.value = SessionState.current()
            // The fetch is started without waiting, and its completion listener does nothing.
            Firebase.remoteConfig.fetchAndActivate().addOnCompleteListener { }
        }
        viewModel.uiState.observe(this) { }
        viewModel.sessionState.observe(this) { }
        VipChecker.state.observe(this) { }
        GlobalState.data.observe(this) { }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 228 is the request code of the microphone permission request
        if (requestCode != 228) return
        // An empty grantResults array counts as denied, because getOrNull(0) then returns null.
        val granted = grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED
        if (!granted) {
            // When no rationale should be shown, the snackbar offers to open this app's details
            // settings page through a package Uri; otherwise a toast is shown.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                Snackbar
                    .make(window.decorView, R.string.permission_microphone_tip, Snackbar.LENGTH_SHORT)
                    .setAction(R.string.action_settings) {
                        startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", packageName, null)
                            )
                        )
                    }
                    .show()
            } else {
                showToast(this, R.string.record_permission_denied)
            }
        }
        // Updated on both grant and denial, after any snackbar or toast has been shown.
        update(viewModel.permissionGranted, granted)
    }

    fun navigateWithClass(data: Any?, clz: Class<*>) {
        if (!::layoutHolder.isInitialized) return
        layoutHolder.run {
            val view =
                viewCache.getOrPut(clz) {
                    clz.getConstructor(Context::class.java).newInstance(context) as View
                } as View
            (view as? LifecycleViewGroup)?.data = data
            showView(view)
            stack.addLast(view)
        }
    }

    fun showBottomSheet() {
        // Created on the first call and kept in bottomSheet, so later calls show the same dialog.
        // The layout's start runs on every show, and its dismiss callback closes the dialog.
        val dialog = bottomSheet
            ?: BottomSheetDialog(this).apply {
                val view = TimeLimitedLayout(this@MainActivity)
                view.setDismissCallback { dismiss() }
                setContentView(view)
                setOnShowListener { view.start() }
            }
        bottomSheet = dialog
        showDialog(dialog, this)
    }
}
