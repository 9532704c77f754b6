/*
 * Shows the live transcript full screen as a list under a row of close and menu buttons, with a
 * font size bar that can be pinned to the bottom. The list follows LiveTranscript.segments through
 * an observer tied to this view group's lifecycle. It is emptied on detach and refilled on attach.
 * The menu button adds the font size bar, whose slider drives the adapter's text size. The bar is
 * removed again on detach, so reopening starts without it. Measuring gives the list only the
 * height left once the bar's outer height is taken off.
 */
package com.cydetro.record.audio.view.full

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.marginTop
import com.cydetro.record.widget.LifecycleViewGroup
import fullscreen.TranscriptAdapter
import attribution.AttributionInfo as Prefs
import transcript.LiveTranscript
import app.view.util.createImageView
import app.view.util.createRecyclerView
import app.view.util.dp
import app.view.util.getColorCompat
import app.view.util.getOuterHeight
import app.view.util.getOuterWidth
import app.view.util.layoutAligned
import app.view.util.addViewIfAbsent
import app.view.util.setMargins
import app.ui.recording.ZoomSmallIconLambda
import com.cydetro.record.R

class RecordingFullLayout(context: Context) : LifecycleViewGroup(context) {

    val closeButton = createImageView {
        // Removing the layout from its parent detaches it, which runs onDetachedFromWindow and
        // clears the list and the bar.
        setOnClickListener {
            (this@RecordingFullLayout.parent as? ViewGroup)?.removeView(this@RecordingFullLayout)
        }
    }
    val menuButton = createImageView {
        // Shows the font-size bar.
        setImageResource(R.drawable.ic_more_vert_audio_24)
        setOnClickListener { this@RecordingFullLayout.addViewIfAbsent(fontSizeBar) }
    }

    val adapter = TranscriptAdapter()
    val recyclerView = createRecyclerView {
        // The 54dp top margin is the list's y in onLayout, which leaves room above it for the
        // buttons.
        setMargins(top = 54.dp)
        adapter = this@RecordingFullLayout.adapter
    }

    val fontSizeBar = FontSizeBar(context).also {
        // The bar is full width with a fixed 125dp height, and onLayout anchors it to the bottom
        // edge.
        it.layoutParams = ViewGroup.LayoutParams(-1, 125.dp)
        it.setBackgroundColor(it.getColorCompat(2131099684))
    }

    init {
        ZoomSmallIconLambda(context).invoke(closeButton)
        LiveTranscript.segments.observe(this) {
            // A copy of the segments is submitted, and a null value clears the list.
            adapter.submitList(it?.toList() ?: listOf())
        }

        fontSizeBar.setOnProgressListener {
            adapter.setTextSizeProgress(it)
        }
        // Restores the stored progress, or 0 when nothing is saved. As a change not made by the
        // user, it only moves the thumb and does not reach setTextSizeProgress.
        fontSizeBar.setProgress(Prefs.getInt("full_text_size_progress", 0))
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Refills from the current segments, because detaching submitted an empty list.
        adapter.submitList(LiveTranscript.segments.value?.toList() ?: listOf())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        adapter.submitList(listOf())
        removeView(fontSizeBar)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        menuButton.layoutAligned(x = 0, y = 0, gravity = Gravity.END)
        // The close button sits just inside the menu button, offset from the end by the menu
        // button's outer width.
        closeButton.layoutAligned(
            x = menuButton.getOuterWidth(), y = 0, gravity = Gravity.END
        )
        recyclerView.layoutAligned(x = 0, y = recyclerView.marginTop, gravity = Gravity.START)
        // The bar's top is the layout's height minus the bar's own height, so with 800px and a
        // 300px bar it lands at 500px.
        fontSizeBar.layoutAligned(x = 0, y = b - t - fontSizeBar.measuredHeight, gravity = Gravity.START)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Every other child, including the bar when it is attached, is measured first, so the
        // bar's outer height is ready when the list is measured.
        children.filter { it != recyclerView }.forEach { measureChild(it, widthMeasureSpec, heightMeasureSpec) }
        // The list only gets the height left above the font size bar.
        measureChildWithMargins(recyclerView, widthMeasureSpec, 0, heightMeasureSpec, fontSizeBar.getOuterHeight())
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }


    companion object {
        const val DEFAULT_ID = 0
    }
}
