/*
 * Shows an icon, a title and a list of every display language, stacked top to bottom, with the
 * current one marked as selected. The language list and the selection are read once, at
 * construction. A pick is sent to the activity-scoped view model, which is built only on that
 * first pick because nothing reads it earlier. Layout puts each child under the previous one's
 * bottom edge, and the list is measured against the height left after the icon and title.
 */
package com.youdao.record.more.ui

import adapters.LanguageAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.marginLeft
import androidx.core.view.marginTop
import builder.recyclerView
import com.youdao.record.audio.dao.AudioDatabase
import com.youdao.record.audio.viewmodel.MainViewModel
import helper.ViewHelper
import repository.AudioRepository
import session.SessionManager
import session.SessionState
import viewmodel.AudioViewModelFactory
import widgets.ImageFactory
import youdao.smart.voice.recorder.memo.transcribe.free.R

@SuppressLint("ViewConstructor")
class InterfaceLanguageLayout(context: Context) : ViewGroup(context) {

    /**
     * The cast runs at construction, but the view model itself is built only when viewModel is
     * first read.
     */
    private val viewModelLazy =
        (this.context as ComponentActivity).viewModels<MainViewModel> {
            // Shared repository, created on first use
            val repository = AudioRepository.instance ?: synchronized(AudioRepository.lock) {
                AudioRepository(AudioDatabase.audioDao()).also { AudioRepository.instance = it }
            }
            AudioViewModelFactory(repository)
        }

    private val viewModel: MainViewModel
        get() = viewModelLazy.value

    private val icon = ImageFactory.createImageView(this)
    private val title = ImageFactory.createTextView(this, R.string.display_language)
    private val languages = SessionManager.all
    /**
     * first throws if no language in SessionManager.all has the current code, so construction
     * fails in that case; it relies on languages being set on the line above.
     */
    private val selectedLanguage = languages.first { it.code == SessionState.currentCode(context) }
    private val list = recyclerView {

        ViewHelper.prepare()
        adapter = LanguageAdapter(languages, selectedLanguage) {
            // The qualified this picks the layout's context, not the builder receiver's.
            viewModel.updateSessionManager(this@InterfaceLanguageLayout.context, it)
        }
        overScrollMode = OVER_SCROLL_NEVER
        ViewCompat.setScrollIndicators(this, ViewCompat.SCROLL_INDICATOR_TOP)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var y = icon.marginTop
        ViewHelper.placeView(
            icon,
            icon.marginLeft,
            y,
            Gravity.START
        )

        y = icon.bottom + title.marginTop
        ViewHelper.placeView(
            title,
            title.marginLeft,
            y,
            Gravity.START
        )

        // The list starts at x = 0 and ignores its left margin, while icon and title sit at their
        // left margins.
        y = title.bottom + list.marginTop
        ViewHelper.placeView(
            list,
            0,
            y,
            Gravity.START
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChild(icon, widthMeasureSpec, heightMeasureSpec)
        measureChild(title, widthMeasureSpec, heightMeasureSpec)
        measureChildWithMargins(
            list,
            widthMeasureSpec,
            0,
            heightMeasureSpec,
            ViewHelper.totalHeight(icon) + ViewHelper.totalHeight(title),
        )
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }
}
