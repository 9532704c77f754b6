/*
 * Builds a full-screen root view that holds a ViewContainer opened on the screen named by
 * R.string.home_layout. When the isRecord boolean resource is true, it also adds a
 * HomeNavigationLayout along the bottom edge. The container's bottom margin then equals the bar
 * height, so the two do not overlap. Each child is measured against the parent's specs, including
 * its margins. The navigation bar is placed at the bottom and every other child at the top-left.
 */
package com.youdao.record.home

import aa.getString
import aa.layoutAt
import android.content.Context
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.view.children
import com.youdao.record.audio.dao.AudioDatabase
import com.youdao.record.audio.viewmodel.MainViewModel
import e1.AudioViewModelFactory
import o8.AudioRepository
import u8.TabSelectionHandler
import x2.setMargin
import youdao.smart.voice.recorder.memo.transcribe.free.R

class MainLayout(context: Context): ViewGroup(context) {

    /**
     * Scoped to the hosting activity, so views using this factory in the same activity share one
     * MainViewModel. The cast throws if the context is not a ComponentActivity.
     */
    val viewModel: MainViewModel by (context as ComponentActivity).viewModels {
        // Creates the shared repository on first use
        val repository = AudioRepository.instance ?: synchronized(AudioRepository.lock) {
            AudioRepository(AudioDatabase.getAudioHistoryDao()).also { AudioRepository.instance = it }
        }
        AudioViewModelFactory(repository)
    }

    val container: ViewContainer

    var homeNavigationLayout: HomeNavigationLayout? = null

    init {
        val isRecord = resources.getBoolean(R.bool.isRecord)
        container = ViewContainer(context).apply {
            layoutParams = MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
            // Example: with a barHeight of 150 in a 2000-tall root, the container ends at 1850,
            // exactly where onLayout puts the bar.
            setMargin(bottom = if (isRecord) HomeNavigationLayout.barHeight else 0)
            this@MainLayout.addView(this)
            showViewByClassName(getString(R.string.home_layout))
        }
        if (isRecord) {
            homeNavigationLayout = HomeNavigationLayout(context).apply {
                layoutParams = MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
                this@MainLayout.addView(this)
                onTabSelected = TabSelectionHandler(this@MainLayout, this)
            }
        }
        layoutParams = MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        children.forEach {
            measureChildWithMargins(it, widthMeasureSpec, 0, heightMeasureSpec, 0)
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        children.forEach {
            // b - t is this view's own height, so the bar's top sits its measured height above the
            // bottom edge.
            if (it is HomeNavigationLayout) it.layoutAt(0, b - t - it.measuredHeight)
            else it.layoutAt(0, 0)
        }
    }
}
