/*
 * Builds a sheet of text-export options: four 60dp rows (original key points, translated key
 * points, summary, and a hint row) with three dividers. It shares the activity's MainViewModel.
 * Each option's state lives in its TextView's isSelected flag, which updateCheckState sets
 * together with the check icon. exportText reads these flags to build the text, writes it to a
 * .txt file named by the entity's language, and shares that file. setEntity has to run before
 * exportText for the paragraph text and file name to come from an item. The companion functions
 * forward to updateCheckState and exportText.
 */
package com.cydetro.record.vip

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.view.children
import androidx.core.view.isVisible
import com.cydetro.record.R
import com.cydetro.record.audio.viewmodel.MainViewModel
import com.cydetro.record.widget.LifecycleViewGroup
import app.view.util.DimenUtils
import files.FileUtils
import audio.store.AudioItem
import app.transcribe.ui.DisplayConfig
import app.view.util.ViewUtils
import app.vip.ui.EmptyAction4
import app.vip.ui.ExportHintTextBinder
import app.vip.ui.ExportOptionBinder
import app.vip.ui.ProviderFactory
import app.vip.ui.ViewBackgroundStyler as TxtDividerStyler

class ExportTxtLayout(context: Context) : LifecycleViewGroup(context) {

    /**
     * The cast throws at construction unless the context is a ComponentActivity. Because the model
     * is scoped to that activity, every user there shares it. It is created on the first
     * getViewModel call, with ProviderFactory supplying the factory.
     */
    private val viewModelLazy: Lazy<MainViewModel> =
        (getContext() as ComponentActivity).viewModels(factoryProducer = ProviderFactory(context))

    private fun getViewModel(): MainViewModel {
        return viewModelLazy.value
    }

    var dismissCallback: () -> Unit = EmptyAction4
        private set

    private var entity: AudioItem? = null

    private val firstItem =
        DimenUtils.createTextView(
            this,
            width = LayoutParams.MATCH_PARENT,
            height = DimenUtils.dpToPx(60),
            styler = ExportOptionBinder(R.string.include_key_points_original, this, true)
        )

    private val secondItem = DimenUtils.createTextView(
        this,
        width = LayoutParams.MATCH_PARENT,
        height = DimenUtils.dpToPx(60),
        styler = ExportOptionBinder(R.string.include_key_points_translated, this, false)
    )

    private val thirdItem = DimenUtils.createTextView(
        this,
        width = LayoutParams.MATCH_PARENT,
        height = DimenUtils.dpToPx(60),
        styler = ExportOptionBinder(R.string.include_summary, this, false)
    ).also {
        // Evaluated once, from the LiveData's value at construction. A null value or a null
        // transLanguage hides the row, and later changes don't show it again.
        it.isVisible = getViewModel().currentItemIdLive.value?.transLanguage != null
    }

    private val fourthItem = DimenUtils.createTextView(
        this,
        width = LayoutParams.MATCH_PARENT,
        height = DimenUtils.dpToPx(60),
        styler = ExportHintTextBinder(this)
    )
    /** The two key-point rows: the translated one is kept only with the original one. */
    val btnMix get() = firstItem
    val btnClip get() = secondItem

    private val dividers = Array(3) {
        createDivider()
    }

    fun createDivider(): View {
        return DimenUtils.createView(
            width = LayoutParams.MATCH_PARENT,
            height = DimenUtils.dpToPx(0.5),
            parent = this,
            styler = TxtDividerStyler
        )
    }

    /**
     * Each row starts where the previous row's outer height ends. The divider positions depend
     * only on the first row's height, whether or not the summary row is shown.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = 0
        sequenceOf(
            firstItem,
            secondItem,
            thirdItem,
            fourthItem
        ).forEach {
            ViewUtils.layoutAtStart(it, 0, top)
            top += ViewUtils.getOuterHeight(it)
        }
        dividers.forEachIndexed { index, view ->
            ViewUtils.layoutAtStart(view, 0, firstItem.measuredHeight * (index + 1))
        }
    }

    /**
     * measureChildren skips views that are GONE, such as the summary row when it is hidden.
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

    /**
     * The summary row controls both the outline and the conclusion; when it is off, both are empty
     * strings. For example, points A (with sub points x and y) and B give "1. A\n\ta. x\n\tb.
     * y\n2. B\n".
     */
    fun exportText() {
        val outlineText = if (thirdItem.isSelected) {
            val item = getViewModel().findCurrentItem()
            if (item != null) {
                val letters = ('a'..'z').toList()
                buildString {
                    item.summary
                        ?.keyPoints
                        ?.forEachIndexed { pointIndex, point ->
                            append("${pointIndex + 1}. ${point.keyPoint}\n")
                            // Sub points are lettered a..z, starting over after z.
                            point.subKeyPoints.forEachIndexed { subIndex, subPoint ->
                                append("\t${letters[subIndex % 26]}. ${subPoint.subKeyPoint}\n")
                            }
                        }
                }
            } else {
                null
            }
        } else {
            ""
        }
        // A second findCurrentItem lookup; a missing item or summary leaves this null.
        val summaryText = if (thirdItem.isSelected) {
            getViewModel().findCurrentItem()?.summary?.conclusion
        } else {
            ""
        }

        val outlineTitle = ViewUtils.getResourceString(this, R.string.keypoints)

        val summaryTitle = ViewUtils.getResourceString(this, R.string.conclusion)

        // The flags of the first two rows are passed, in order, as the two arguments.
        val paragraphText = entity?.getParagraphText(firstItem.isSelected, secondItem.isSelected)
        // With includeSummary set, the keypoints and conclusion titles head their parts. Without
        // it, only the outline and the paragraph text are written, and the conclusion is left out
        // even when selected.
        val text = if (DisplayConfig.includeSummary) {
            "$outlineTitle\n$outlineText\n$summaryTitle\n$summaryText\n$paragraphText"
        } else {
            "$outlineText\n$paragraphText"
        }

        // The file is named "<language>.txt" after the entity, and the returned file is what gets
        // shared.
        val file = FileUtils.writeTextFile(
            context,
            "${entity?.language}.txt",
            text
        )
        FileUtils.shareFile(context, file)
    }

    /**
     * The flag is set first and then read back to pick the end-side (relative) drawable. The zeros
     * clear the other three drawable slots.
     */
    fun updateCheckState(item: TextView, check: Boolean) {
        item.isSelected = check
        item.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            if (item.isSelected) R.drawable.ic_selected else R.drawable.ic_unchecked,
            0
        )
    }

    companion object {
        fun setOptionSelected(layout: ExportTxtLayout, item: TextView, check: Boolean) = layout.updateCheckState(item, check)
        fun update(layout: ExportTxtLayout) = layout.exportText()
    }
}
