/*
 * A search screen view group that places a rounded text input with a cancel label beside it and a
 * result list below, and filters audio records by a typed keyword. On creation it collects the
 * audio history table for as long as the lifecycle allows, drops the record whose id matches the
 * current recorder, and reruns the filter with the current input text. updateResults rebuilds the
 * shared filteredResults list, which the adapter holds, and then asks the adapter to redraw.
 * Measuring sizes the cancel label first so the input can take the width that is left.
 */
package com.youdao.record.search

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.q_2
import builder.appCompatTextView
import builder.recyclerView
import click.onClick
import com.youdao.record.audio.dao.AudioDatabase
import com.youdao.record.widget.LifecycleViewGroup
import entity.AudioEntity
import ext.setMargins
import kotlinx.coroutines.launch
import recorder.AudioManager
import result.SearchResult
import result.SearchResultAdapter
import result.SearchTextWatcher
import scope.lifecycleCoroutineScope
import shape.ShapeBackgroundDrawable
import shape.ShapeModel
import ui.centerY
import ui.colorOf
import ui.dp
import ui.dpF
import ui.halfHeight
import ui.hideInputMethod
import ui.layout
import ui.measuredHeightWithMargins
import ui.measuredWidthWithMargins
import ui.showInputMethod
import ui.withLifecycle
import youdao.smart.voice.recorder.memo.transcribe.free.R

class SearchLayout(context: Context): LifecycleViewGroup(context) {
    /**
     * Latest database snapshot without the record in progress; updateResults reads only this list.
     */
    private var items: List<AudioEntity> = emptyList()
    /**
     * The adapter gets this same instance, so it is cleared and refilled in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    private val filteredResults = ArrayList<SearchResult>()

    private val searchInput = AppCompatEditText(context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40.dp)
        setMargins(10.dp, 16.dp)
        setHint(R.string.search_hint)
        setIncludeFontPadding(false)
        textSize = 17f
        setTextColor(colorOf(R.color.text_headline_1))
        setHintTextColor(colorOf(R.color.color_C9C8CD))
        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_home_search, 0, 0, 0)
        compoundDrawablePadding = 16.dp
        gravity = Gravity.CENTER_VERTICAL
        setPadding(12.dp, 0, 12.dp, 0)
        background = ShapeBackgroundDrawable(ShapeModel.Builder().apply {
            setCornerSize(12.dpF)
        }.build()).apply {
            setTint(Color.parseColor("#EFEFF5"))
        }

        addTextChangedListener(SearchTextWatcher(this@SearchLayout))
        setSingleLine(true)
        imeOptions = EditorInfo.IME_ACTION_DONE
        // The input adds itself as a child while the field is being built, before the cancel label
        // and the list.
        addView(this)
    }

    private val cancelButton = appCompatTextView {
        setPadding(16.dp, 16.dp, 16.dp, 16.dp)
        setText(R.string.action_cancel)
        textSize = 17f
        setTextColor(colorOf(R.color.text_headline))
        onClick(CancelAction(context))
    }

    private val resultList = recyclerView {
        setMargins(top = 22.dp)
        adapter = SearchResultAdapter(filteredResults)
        addItemDecoration(q_2(context).apply {
            a = GradientDrawable().apply {
                setShape(GradientDrawable.RECTANGLE)
                setColor(colorOf(R.color.divider))
                setSize(0, 0.5.dp)
            }
        })
        setOverScrollMode(View.OVER_SCROLL_NEVER)
    }

    init {
        lifecycleCoroutineScope.launch {
            // Each emission replaces items and reruns the filter with the text already typed, so
            // the results follow database changes without new input.
            AudioDatabase.instance.getAudioHistoryDao().observeAll().withLifecycle(lifecycle).collect {
                // With recorder id 7, record 7 is left out; with no recorder, each id is compared
                // with null.
                items = it.filterNot { item ->
                    item.id == AudioManager.recorder?.id
                }
                updateResults(searchInput.text.toString())
            }
        }
    }

    companion object {
        /**
         * 关键字搜索
         *
         * 按以下优先级 将音频记录中相应的数据筛选出来：
         *
         * 1. labels - 标签（筛选出匹配的标签）
         * 2. content - 内容
         *
         * 关键字为空白时清空结果。
         *
         * @param keyword 关键字
         */
        @JvmStatic
        fun SearchLayout.updateResults(keyword: String) {
            // Cleared first, so a blank keyword leaves an empty list and still notifies the
            // adapter.
            filteredResults.clear()

            if (keyword.isNotBlank()) {
                val results = items.mapNotNull {
                    // If labels is null, labelMatches is null and the first branch fails, so the
                    // content check decides.
                    val labelMatches = it.labels?.filter { label ->
                        label.contains(keyword, ignoreCase = true)
                    }
                    when {
                        // With keyword "meet" and labels ["Meeting", "Home"], the result carries
                        // only ["Meeting"], and content is not checked.
                        labelMatches?.isNotEmpty() == true -> SearchResult(keyword, it, labelMatches)
                        // With keyword "sync", no labels and content "Team sync", the result
                        // carries the whole content.
                        it.content?.contains(keyword, ignoreCase = true) == true -> {
                            // 对于content匹配但labels未匹配的情况，使用第一个标签或整个content
                            val rawText = it.labels?.firstOrNull() ?: it.content ?: ""
                            SearchResult(keyword, it, listOf(rawText))
                        }
                        else -> null
                    }
                }

                filteredResults.addAll(results)
            }
            // A full refresh is sent even when the list is unchanged.
            resultList.adapter?.notifyDataSetChanged()
        }

    }

    override fun onAttachedToWindow() {
        // Only the exact string "clear" in data triggers clearing; any other value leaves the text
        // as it is.
        val shouldClear = data as? String == "clear"
        // 收到 "clear" 时清空输入框
        (if (shouldClear) "" else null)?.run(searchInput::setText)
        // Resetting data means a later reattach without new data keeps whatever was typed.
        if (shouldClear) data = null
        super.onAttachedToWindow()
        // The keyboard is requested after super has attached the view.
        searchInput.showInputMethod()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        searchInput.hideInputMethod()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        searchInput.layout((searchInput.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0, (searchInput.layoutParams as? MarginLayoutParams)?.topMargin ?: 0, Gravity.START)

        // The label is centred on the input: with an input centre of 36 and a label height of 50,
        // its top is 11.
        cancelButton.layout(
            (cancelButton.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0,
            searchInput.centerY - cancelButton.halfHeight,
            Gravity.END
        )

        // The list starts below the input's bottom edge plus the list's own top margin.
        resultList.layout(
            0,
            searchInput.bottom + ((resultList.layoutParams as? MarginLayoutParams)?.topMargin ?: 0),
            Gravity.START
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The cancel label is measured first because the input's width budget subtracts its width
        // with margins.
        measureChildWithMargins(cancelButton, widthMeasureSpec, 0, heightMeasureSpec, 0)
        measureChildWithMargins(searchInput, widthMeasureSpec, cancelButton.measuredWidthWithMargins, heightMeasureSpec, 0)
        // The list's height budget subtracts the input's height with margins, leaving the space
        // below it.
        measureChildWithMargins(resultList, widthMeasureSpec, 0, heightMeasureSpec, searchInput.measuredHeightWithMargins)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }
}
