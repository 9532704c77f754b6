package com.cydetro.record.more.ui

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.view.marginLeft
import androidx.core.view.marginTop
import com.cydetro.record.R
import app.view.util.createImageView
import app.view.util.createIcon
import app.view.util.createTextView
import app.view.util.layoutAligned
import app.view.util.layoutWithOffset
import app.view.util.outerHeight
import app.debug.DebugConstants
import app.settings.ui.AboutImageInit
import app.settings.ui.DebugEntryStyle
import app.settings.ui.TitleTextInit
import app.settings.ui.VersionTextInit
import app.view.util.addImageView
import app.view.util.addTextView
import app.view.util.createView
import kotlin.math.roundToInt

class AboutLayout(context: Context): ViewGroup(context) {

    private val logoView = createIcon()
    private val titleView = createTextView(R.string.app_name)
    private val actionIcon = addImageView(init = AboutImageInit(this))
    private val versionText = addTextView(init = TitleTextInit)
    private val copyrightText = addTextView(init = VersionTextInit)
    /**
     * Created with MATCH_PARENT in both directions and styled by DebugEntryStyle.
     */
    private val spacerView = createView(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT,
        DebugEntryStyle(this, context)
    )
    var measured = false
    var isClicked = false
    /** The hidden debug entry's gate: closed in the shipped build, nothing in the app opens it. */
    var debugEnabled = DebugConstants.ENABLED

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val height = b - t
        var totalHeight = 0
        // The spacer is left out of this sum, so only the five stacked views count toward the used
        // height.
        for (view in sequenceOf(logoView, titleView, actionIcon, versionText, copyrightText)) {
            totalHeight += view.outerHeight
        }

        // The action icon is pushed down by a share of the free vertical space.
        val topMargin = (((height - totalHeight) / 3.5f).roundToInt())
        actionIcon.layoutWithOffset(
            yOffset = topMargin
        )
        // The logo sits at its own margins from the top-left, and every view below chains from its
        // bottom.
        logoView.layoutAligned(logoView.marginLeft, logoView.marginTop, Gravity.START)
        titleView.layoutAligned(
            titleView.marginLeft,
            logoView.bottom + titleView.marginTop,
            Gravity.START
        )
        actionIcon.layoutAligned(
            0,
            titleView.bottom + actionIcon.marginTop,
            Gravity.CENTER_HORIZONTAL
        )
        versionText.layoutAligned(
            0,
            actionIcon.bottom + versionText.marginTop,
            Gravity.CENTER_HORIZONTAL
        )
        copyrightText.layoutAligned(
            0,
            versionText.bottom + copyrightText.marginTop,
            Gravity.CENTER_HORIZONTAL
        )
        spacerView.layoutAligned(
            0,
            copyrightText.bottom + spacerView.marginTop,
            Gravity.START
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // measureChildren skips children whose visibility is GONE.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }
}
