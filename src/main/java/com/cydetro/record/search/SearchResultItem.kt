/*
 * Shows one SearchMatch as a row of text: the record's language with the search text marked, its
 * update time and duration side by side, and the matched keywords with the search text marked.
 * bind stores the row's AudioItem in item and fills the four text views. highlight colors and
 * bolds every case-insensitive occurrence of the search text. Layout stacks three rows: the title,
 * then the time with the duration to its right, then the keywords. Row height is the sum of those
 * three rows.
 */
package com.cydetro.record.search

import search.ArtistStyle
import search.BlendConstants
import search.BlendModeHelper
import search.ItemClickAction
import search.SearchMatch
import app.transcribe.ui.UiUtils.formatDuration
import search.TitleStyle
import search.ViewModelFactoryProducer

import android.content.Context
import android.graphics.Typeface.BOLD
import android.graphics.Typeface.create
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.view.children
import androidx.core.view.marginLeft
import androidx.core.view.marginTop

import android.text.style.TypefaceSpan
import app.view.util.DimenUtils
import app.view.util.setOnClickAction
import app.ui.extensions.setSelectableBackground
import app.view.util.ViewUtils.colorOf
import app.view.util.ViewUtils.layoutAligned
import app.view.util.ViewUtils.outerHeight

import audio.store.AudioItem

import com.cydetro.record.audio.viewmodel.MainViewModel

import java.util.regex.Pattern
import java.util.regex.Pattern.CASE_INSENSITIVE

class SearchResultItem(context: Context) : ViewGroup(context) {
    /**
     * Set only by bind; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: AudioItem

    /**
     * The context must be a ComponentActivity or the cast throws, and the MainViewModel comes from
     * that activity's ViewModel store.
     */
    val viewModel by (context as ComponentActivity).viewModels<MainViewModel>(
        factoryProducer = ViewModelFactoryProducer(context)
    )

    private val titleView = DimenUtils.createTextView(
        parent = this,
        MATCH_PARENT,
        setup = TitleStyle
    )

    private val artistView =DimenUtils.createTextView(
        parent = this,
        setup = ArtistStyle
    )

    private val albumView = DimenUtils.createTextView(
        parent = this,
        setup = BlendModeHelper
    )

    private val durationView =DimenUtils.createTextView(
        parent = this,
        setup = BlendConstants
    )

    init {
        layoutParams = ViewGroup.MarginLayoutParams(
            MATCH_PARENT,
            WRAP_CONTENT
        )
        setSelectableBackground()
        setOnClickAction(ItemClickAction(this,context))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        titleView.layoutAligned(
            titleView.marginLeft,
            titleView.marginTop,
            Gravity.START
        )

        artistView.layoutAligned(
            artistView.marginLeft,
            titleView.bottom + artistView.marginTop,
            Gravity.START
        )
        // Sits to the right of artistView on the same row, sharing its top, so it must follow
        // artistView's layout.
        albumView.layoutAligned(
            artistView.right + albumView.marginLeft,
            artistView.top,
            Gravity.START
        )
        // Starts the third row below artistView, using that view's bottom rather than albumView's.
        durationView.layoutAligned(
            durationView.marginLeft,
            artistView.bottom + durationView.marginTop,
            Gravity.START
        )
    }

    override fun onMeasure(wSpec: Int, hSpec: Int) {
        // Every child is measured against the full width with nothing used, so albumView's width
        // is not reduced by artistView's.
        children.forEach { child ->
            measureChildWithMargins(child, wSpec, 0, hSpec, 0)
        }

        // albumView is left out because it shares the second row. resolveSize keeps the height
        // within the spec: rows of 48 + 32 + 32 = 112 under an AT_MOST limit of 100 give 100.
        setMeasuredDimension(
            wSpec,
            resolveSize(
                titleView.outerHeight + artistView.outerHeight + durationView.outerHeight,
                hSpec
            )
        )
    }

    /** Shows [match]: the record's name and the matched text with the keyword marked, its date and length. */
    fun bind(match: SearchMatch) {
        item = match.item
        // A null language becomes an empty title with nothing marked.
        titleView.text = highlight(item.language.orEmpty(), match.keyword)
        artistView.text = item.getUpdateTimeText(context)
        albumView.text = formatDuration(item.durationMillis)
        // joinToString separates the keywords with ", ", and the search text is marked inside that
        // joined string.
        durationView.text = highlight(match.keywords.joinToString(), match.keyword)
    }

    fun highlight(
        text: String,
        keyword: String
    ): SpannableString {
        val spans = SpannableString(text)

        // Pattern.quote makes the search text literal, so characters such as "." or "(" match only
        // themselves.
        Pattern.compile(Pattern.quote(keyword), CASE_INSENSITIVE)
            .matcher(text)
            .run {
                // Each find continues after the previous match, so matches never overlap: "an" in
                // "Banana" marks 1–3 and 3–5.
                while (find()) {
                    val start = start()
                    val end = end()

                    // Each match range gets two separate spans, a color and a bold sans-serif
                    // typeface, with the same bounds.
                    spans.setSpan(
                        ForegroundColorSpan(colorOf(2131099691)),
                        start,
                        end,
                        SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    spans.setSpan(
                        TypefaceSpan(create("sans-serif", BOLD)),
                        start,
                        end,
                        SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

        return spans
    }
}
