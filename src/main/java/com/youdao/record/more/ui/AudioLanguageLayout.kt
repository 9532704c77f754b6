/*
 * Shows an icon, a title and a list of recently used transcription languages, stacked top to
 * bottom. The activity-scoped view model is created on first use in init. Each emission of its
 * recent languages replaces the list's adapter, and a pick calls back into the view model's
 * history update. Layout puts each child under the previous one's bottom edge, and measuring
 * leaves the list only the height the icon and title don't use.
 */
package com.youdao.record.more.ui

import adapters.LanguageItemDecoration
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.view.marginLeft
import androidx.core.view.marginTop
import builder.recyclerView
import com.youdao.record.audio.dao.AudioDatabase
import com.youdao.record.audio.viewmodel.MainViewModel
import com.youdao.record.widget.LifecycleViewGroup
import helper.ViewHelper
import repository.AudioRepository
import viewmodel.AudioViewModelFactory
import widgets.ImageFactory
import youdao.smart.voice.recorder.memo.transcribe.free.R

@SuppressLint("ViewConstructor")
class AudioLanguageLayout(context: Context) : LifecycleViewGroup(context) {

    /**
     * The host context must be a ComponentActivity or this cast throws; the view model is shared
     * with anything else scoped to that activity.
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
    private val title = ImageFactory.createTextView(this, R.string.transcription_language)
    private val recentlyUsedLabel = ViewHelper.getLabelText(this, R.string.recently_used)
    private val list = recyclerView {
        addItemDecoration(LanguageItemDecoration(context))
        overScrollMode = OVER_SCROLL_NEVER
    }

    init {
        // Properties above are set before init runs, so list already exists when the observer
        // fires; each history list gets a fresh adapter rather than an update to the old one.
        viewModel.recentLanguages.observe(this) { history ->
            list.adapter = LanguageHistoryAdapter(context, recentlyUsedLabel, history) {
                viewModel.updateLanguageHistory(it)
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var y = icon.marginTop
        ViewHelper.placeView(
            icon,
            icon.marginLeft,
            y,
            Gravity.START
        )

        // Reads icon.bottom, so icon must be placed first: a top margin of 16 and a height of 48
        // end at 64, and a title margin of 8 puts the title at 72.
        y = icon.bottom + title.marginTop
        ViewHelper.placeView(
            title,
            title.marginLeft,
            y,
            Gravity.START
        )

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
