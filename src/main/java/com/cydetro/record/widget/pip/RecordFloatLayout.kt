/*
 * A full-screen view group that hosts one recycler view and ties its updates to recording events
 * while it is attached. LifecycleViewGroup supplies the lifecycle owner, so the observers
 * registered on attach follow this view's lifecycle.
 */
package com.cydetro.record.widget.pip

import android.content.Context
import android.view.ViewGroup
import com.cydetro.record.widget.LifecycleViewGroup
import audio.store2.FunctionObserver
import audio.store2.ListSubmitAction
import audio.store2.RecordingSentenceAdapter
import audio.store2.RecyclerViewSetup
import audio.store2.RefreshItemAction
import speech.websocket.RecordingManager
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class RecordFloatLayout(context: Context) : LifecycleViewGroup(context) {
    val store = RecordingSentenceAdapter()
    val recyclerView =
        DimenUtils.createRecyclerView(0, 0b111, this, RecyclerViewSetup(this))

    init {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // ASR state changes go to ListSubmitAction and result events go to RefreshItemAction, each
        // given this layout.
        RecordingManager.asrStateReadOnly.observe(this, FunctionObserver(ListSubmitAction(this)))
        RecordingManager.resultEvents.observe(this, FunctionObserver(RefreshItemAction(this)))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The recycler is measured against the full incoming specs with no space used by siblings,
        // then placed at the top-left corner in onLayout.
        measureChildWithMargins(recyclerView, widthMeasureSpec, 0, heightMeasureSpec, 0)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        ViewUtils.layoutAtStart(recyclerView, 0, 0)
    }

}
