/*
 * Lays out a panel with a title row and a language list below it. The subtitle and confirm text
 * views share the title's top edge. onMeasure sizes the top-row views first, then sizes the list
 * with the title's outer height already used. onLayout places the list under the title's bottom
 * plus the list's top margin. Selection and dismissal go through two replaceable callback
 * properties that start with shared defaults.
 */
package com.cydetro.record.language

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.marginTop
import com.cydetro.record.R
import languages.DefaultDismissCallback
import languages.DefaultItemSelectedCallback
import languages.LanguageItem
import languages.TranslateConfirmInit
import languages.TranslateListInit
import languages.TranslateSubtitleInit
import languages.TranslateTitleInit
import app.view.util.getColorCompat
import app.view.util.layoutAligned
import app.view.util.layoutAtStart
import app.view.util.outerHeight
import app.view.util.resourceString
import app.view.util.addTextView
import app.view.util.createRecyclerView
import app.view.util.dpToPx
import app.view.util.isDarkMode

class TranslateLanguageLayout(context: Context) : ViewGroup(context) {

    /**
     * Converted to pixels once; it is the fixed height passed for all three top-row text views.
     */
    private val rowHeight = dpToPx(56)
    /**
     * The literal -1 and -2 here equal the platform's MATCH_PARENT and WRAP_CONTENT layout
     * constants.
     */
    private val titleView = addTextView(-1, rowHeight, init = TranslateTitleInit)
    private val subtitleView = addTextView(-2, rowHeight, init = TranslateSubtitleInit(this))
    private val confirmView = addTextView(-2, rowHeight, init = TranslateConfirmInit(this))
    val headerLabel = resourceString(R.string.app_more_business_uninstalled)
    private val languageList = createRecyclerView(init = TranslateListInit(context, this))
    /**
     * Must be assigned before it is read; an earlier read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var languages: Array<LanguageItem>
    var onItemSelected: (LanguageItem) -> Unit = DefaultItemSelectedCallback
    var dismissCallback: () -> Unit = DefaultDismissCallback
    /** The language tapped in the list, handed on by the confirm button. */
    var picked: LanguageItem? = null

    /**
     * The var above already generates a JVM method named setOnItemSelected, so this one is renamed
     * to avoid a clashing signature; the same holds for putDismissCallback.
     */
    @JvmName("putOnItemSelected")
    fun setOnItemSelected(callback: (LanguageItem) -> Unit) { onItemSelected = callback }

    @JvmName("putDismissCallback")
    fun setDismissCallback(callback: () -> Unit) { dismissCallback = callback }

    init {
        // Only light mode gets the explicit background; in dark mode the view keeps the background
        // it already has.
        if (!isDarkMode()) {
            setBackgroundColor(getColorCompat(R.color.second_bg_color))
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The list is measured separately so it only gets the space left below the title row.
        for (child in children.filter { it !== languageList }) {
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
        }
        measureChildWithMargins(languageList, widthMeasureSpec, 0, heightMeasureSpec, titleView.outerHeight)
        // Height is title plus list, clamped by the parent: 150 + 900 = 1050 under an AT_MOST
        // limit of 800 gives 800, while EXACTLY always takes the spec's size.
        setMeasuredDimension(
            widthMeasureSpec,
            resolveSize(
                titleView.outerHeight + languageList.outerHeight, heightMeasureSpec
            )
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        titleView.layoutAtStart(0, 0)
        // Placed at the same origin as the title, so the two overlap in the top row; the confirm
        // view sits at that row's end edge.
        subtitleView.layoutAtStart(0, 0)
        confirmView.layoutAligned(0, 0, Gravity.END)
        languageList.layoutAligned(
            0,
            titleView.bottom + languageList.marginTop,
            Gravity.START
        )
    }
}
