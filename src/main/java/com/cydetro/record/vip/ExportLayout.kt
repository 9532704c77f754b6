/*
 * Stacks four 60dp full-width text rows: audio export, text export, subtitle export, and a cancel
 * row coloured primary. Three thin dividers sit on the rows. Each row gets its action through
 * ExportTextStyler, and the cancel row gets an empty lambda. onMeasure adds up the outer heights
 * of all seven children. onLayout starts each row at the previous row's bottom. entity and
 * dismissCallback change only through their setters, and the actions hold this layout.
 */
package com.cydetro.record.vip

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import com.cydetro.record.R
import app.view.util.DimenUtils
import audio.store.AudioItem
import app.view.util.ViewUtils
import app.vip.ui.EmptyAction4 as EmptyAction2
import app.vip.ui.ExportAudioAction
import app.vip.ui.ExportSubtitleAction
import app.vip.ui.ExportTextStyler
import app.vip.ui.ExportTxtDialogOpener
import app.vip.ui.ViewBackgroundStyler

class ExportLayout(context: Context) : ViewGroup(context) {

    private companion object {
        /**
         * Used as the left edge of every child and as the first row's top.
         */
        private const val DEFAULT_VALUE = 0
    }

    var dismissCallback: () -> Unit = EmptyAction2
        private set

    var entity: AudioItem? = null
        private set

    private val firstItem = createItem(R.string.export_audio, ExportAudioAction(this, context))
    private val secondItem = createItem(R.string.export_txt, ExportTxtDialogOpener(context, this))
    private val thirdItem = createItem(R.string.export_subtitle, ExportSubtitleAction(this))
    /**
     * The colour is set after the styler has run on the row; the empty lambda is the only action
     * this row gets here.
     */
    private val lastItem = createItem(R.string.cancel) {}.also { item ->
        item.setTextColor(ViewUtils.getColorCompat(item, R.color.primary))
    }
    private val dividers = Array(3) {
        createDivider()
    }

    private fun createDivider(): View {
        return DimenUtils.createView(
            width = LayoutParams.MATCH_PARENT,
            height = DimenUtils.dpToPx(0.5),
            parent = this,
            styler = ViewBackgroundStyler
        )
    }

    private fun createItem(@StringRes text: Int, action: () -> Unit): AppCompatTextView {
        return DimenUtils.createTextView(
            this,
            width = LayoutParams.MATCH_PARENT,
            height = DimenUtils.dpToPx(60),
            styler = ExportTextStyler(text, this, action)
        )
    }

    /**
     * Divider i is placed at firstItem.measuredHeight × (i+1). With 180px rows that gives 180, 360
     * and 540, the top edges of rows two to four. This holds only while every row is as tall as
     * the first and has no vertical margins.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        ViewUtils.layoutAtStart(firstItem, DEFAULT_VALUE, DEFAULT_VALUE)
        ViewUtils.layoutAtStart(secondItem, DEFAULT_VALUE, firstItem.bottom)
        ViewUtils.layoutAtStart(thirdItem, DEFAULT_VALUE, secondItem.bottom)
        ViewUtils.layoutAtStart(lastItem, DEFAULT_VALUE, thirdItem.bottom)
        dividers.forEachIndexed { index, view ->
            ViewUtils.layoutAtStart(view, DEFAULT_VALUE, firstItem.measuredHeight * (index + 1))
        }
    }

    /**
     * measureChildren skips GONE views. The summed height includes the three dividers, even though
     * onLayout places them over the rows.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val height = children.sumOf { ViewUtils.getOuterHeight(it) }
        setMeasuredDimension(widthMeasureSpec, resolveSize(height, heightMeasureSpec))
    }

    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }

    fun setEntity(entity: AudioItem?) {
        this.entity = entity
    }
}
