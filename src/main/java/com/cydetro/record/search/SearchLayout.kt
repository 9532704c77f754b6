/*
 * Holds a list of audio records, keeps those whose keywords or language contain the text in the
 * search box, and lays out the box, a title beside it and a result list below. update stores new
 * records and reruns filterResults with the current box text. filterResults rebuilds the shared
 * results list in place and tells the list's adapter to redraw; matches exposes that same list.
 * Measuring sizes the title first so the box gets the width left over, and the result list gets
 * the height below the box; layout then places the children using those measured sizes.
 */
package com.cydetro.record.search

import search.ResultListSetup
import search.SearchBoxSetup
import search.SearchLoop
import search.SearchMatch
import search.TitleViewSetup

import android.content.Context
import android.view.Gravity
import android.widget.TextView

import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.marginTop
import androidx.lifecycle.lifecycleScope

import app.view.util.DimenUtils
import app.view.util.ViewUtils.getCenterY
import app.view.util.ViewUtils.getHalfMeasuredHeight
import app.view.util.ViewUtils.hideKeyboard
import app.view.util.ViewUtils.layoutAligned
import app.view.util.ViewUtils.outerHeight
import app.view.util.ViewUtils.outerWidth
import app.view.util.ViewUtils.showKeyboard

import audio.store.AudioItem

import com.cydetro.record.widget.LifecycleViewGroup

import kotlinx.coroutines.launch

class SearchLayout(context: Context) : LifecycleViewGroup(context) {

    private var items: List<AudioItem> = emptyList()
    /**
     * Changed in place by filterResults; matches returns this same instance, so readers see each
     * new filtering.
     */
    private val results = mutableListOf<SearchMatch>()
    private val searchBox = DimenUtils.createEditText(this, DimenUtils.dpToPx(40), SearchBoxSetup(this))
    private val titleView = DimenUtils.createTextView(
        parent = this,
        setup = TitleViewSetup(context)
    )
    private val resultList = DimenUtils.createRecyclerView(
        parent = this,
        setup = ResultListSetup(this, context)
    )

    val matches: List<SearchMatch> get() = results

    /** New records from the database: filtered again with the text in the box. */
    fun update(list: List<AudioItem>) {
        items = list
        // Reads the box text at call time, so a blank box leaves results empty even when new items
        // arrive.
        filterResults(this, searchBox.text.toString())
    }

    init {
        lifecycleScope.launch {
            SearchLoop(this@SearchLayout)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            searchBox.layoutAligned(searchBox.marginLeft, searchBox.marginTop, Gravity.START)
            // The title's top is set so its vertical center lines up with the box's: a box center
            // of 60 px and a title height of 30 px give a top of 45.
            titleView.layoutAligned(
                titleView.marginRight,
                searchBox.getCenterY() - titleView.getHalfMeasuredHeight(),
                Gravity.END
            )
            // Uses searchBox.bottom, so the box must be laid out first for the list to start below
            // it.
            resultList.layoutAligned(0, searchBox.bottom + resultList.marginTop, Gravity.START)
    }

    override fun onAttachedToWindow() {
        // A "clear" value empties the box before attaching and is reset to null, so it takes
        // effect only once.
        if (data == "clear") {
            searchBox.setText("", TextView.BufferType.EDITABLE)
            data = null
        }

        super.onAttachedToWindow()
        searchBox.showKeyboard()
    }


    override fun onMeasure(wSpec: Int, hSpec: Int) {
        // The title is measured first because its outer width is passed to the box as width
        // already used: with a width of 1080 and a title outer width of 200, the box is measured
        // against 880.
        measureChildWithMargins(titleView, wSpec, 0, hSpec, 0)
        measureChildWithMargins(searchBox, wSpec, titleView.outerWidth, hSpec, 0)
        measureChildWithMargins(resultList, wSpec, 0, hSpec, searchBox.outerHeight)

        setMeasuredDimension(wSpec, hSpec)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        searchBox.hideKeyboard()
    }

    companion object {

        // Items whose keywords contain the keyword come first; otherwise a match on the
        // language shows the first keyword (or the language itself).
        fun filterResults(
            layout: SearchLayout,
            keyword: String
        ) {
            // Cleared before the blank check, so blank or whitespace text leaves no results.
            layout.results.clear()
            if (keyword.isNotBlank()) {
                val matches = layout.items.mapNotNull { item ->
                    val tagMatchingKeywords = item.keywords.orEmpty()
                        .filter { it.contains(keyword, ignoreCase = true) }
                    when {
                        // Only the keywords that contain the text are kept: "pi" against ["Piano",
                        // "Guitar", "Spine"] gives ["Piano", "Spine"].
                        tagMatchingKeywords.isNotEmpty() -> SearchMatch(keyword, item, tagMatchingKeywords)
                        // Reached only when no keyword matched. The match then shows the first
                        // keyword, or the language if keywords are null or empty: "span" against
                        // language "Spanish" with null keywords gives ["Spanish"].
                        item.language?.contains(keyword, ignoreCase = true) == true -> {
                            SearchMatch(
                                keyword,
                                item,
                                listOf(item.keywords?.firstOrNull() ?: item.language ?: ""),
                            )
                        }
                        else -> null
                    }
                }
                layout.results.addAll(matches)
            }

            // Redraws the whole list; nothing happens if no adapter is set.
            layout.resultList.adapter?.notifyDataSetChanged()
        }
    }

}
