/*
 * Shows one recording as a search-result row: a headline, a data line with a time label beside it,
 * and a body line below, all placed by hand rather than by a stock layout. onMeasure measures
 * every child with its margins and sums the heights of the three stacked views. onLayout stacks
 * the headline, data and body views and puts the time view to the right of the data view. A tap on
 * the row selects the bound `data` in the view model, opens the play screen and logs an event.
 * highlightMatches builds styled text that marks pattern matches.
 */
package com.youdao.record.search

import analytics.trackEvent
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import builders.textView
import clicks.onClick
import com.youdao.record.audio.dao.AudioDatabase
import com.youdao.record.audio.viewmodel.MainViewModel
import com.youdao.record.home.MainActivity
import com.youdao.record.play.AudioPlayLayout
import factories.AudioViewModelFactory
import records.AudioEntity
import records.AudioRepository
import spans.CustomTypefaceSpan
import styling.font
import styling.setMargins
import styling.setPaddings
import viewmodels.viewModels
import views.dp
import views.outerHeight
import views.setPosition
import views.setup
import views.value
import youdao.smart.voice.recorder.memo.transcribe.free.R
import java.util.regex.Pattern

class SearchResultItem(context: Context) : ViewGroup(context) {
  var data: AudioEntity? = null

  /**
   * The factory lambda runs only when the view model is first needed, so the repository and its
   * DAO are not touched until the first click.
   */
  private val viewModel by viewModels<MainViewModel> {
    // The repository is shared and only created on first use.
    (AudioRepository.instance ?: synchronized(AudioRepository.lock) {
      val audioDao = AudioDatabase.instance.getAudioHistoryDao()
      AudioRepository(audioDao).also {
        AudioRepository.instance = it
      }
    }).let { AudioViewModelFactory(it) }
  }

  private val headlineView = textView(
      size = LayoutParams.MATCH_PARENT,
      style = HeadlineTextStyle,
  )

  private val dataView = textView(
      style = DataTextStyle,
  )

  private val timeView = textView(
      style = ClockTextStyle,
  )

  private val bodyView = textView(
      style = TitleTextStyle,
  )

  /**
   * `pattern` is compiled as a case-insensitive regular expression, so regex symbols in it act as
   * operators, not literal characters. Each match gets two spans, a brand colour and a semibold
   * font. For example, text "Meeting notes" with pattern "NOTE" colours indexes 8 to 12.
   */
  fun highlightMatches(text: String, pattern: String): SpannableString {
    val spannableString = SpannableString(text)
    val matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(text)

    while (matcher.find()) {
      val startIndex = matcher.start()
      val endIndex = matcher.end()
      // EXCLUSIVE_EXCLUSIVE keeps text typed later at either edge of a match from picking up the
      // highlight.
      spannableString.setSpan(
          ForegroundColorSpan(value(R.color.brand)),
          startIndex,
          endIndex,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
      )
      spannableString.setSpan(
          CustomTypefaceSpan(ResourcesCompat.getFont(context, R.font.gilroy_semibold)),
          startIndex,
          endIndex,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
      )
    }

    return spannableString
  }

  init {
    layoutParams = MarginLayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT,
    )

    setup()

    // The click does nothing while `data` is null. The selection is made before navigating, so the
    // play screen can read it.
    onClick {
      data?.let {
        viewModel.selection.select(it)

        (context as? MainActivity)?.navigateWithClass(
            null,
            AudioPlayLayout::class.java,
        )
        // The event is logged even when the context is not a MainActivity and no navigation
        // happened.
        trackEvent("search_result_click")
      }
    }
  }

  /**
   * Each child reads its own margins, and a missing margin counts as 0. The headline sits at the
   * top, the data view below it, the time view on the same row as the data view (top-aligned with
   * it), and the body view below the data view.
   */
  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    headlineView.run {
      val headlineStartMargin = (layoutParams as? MarginLayoutParams)?.leftMargin ?: 0
      val headlineTopMargin = (layoutParams as? MarginLayoutParams)?.topMargin ?: 0
      setPosition(headlineStartMargin, headlineTopMargin, Gravity.START)
    }

    dataView.run {
      val dataViewStartMargin = (layoutParams as? MarginLayoutParams)?.leftMargin ?: 0
      val dataViewTopMargin = (layoutParams as? MarginLayoutParams)?.topMargin ?: 0
      setPosition(
          dataViewStartMargin,
          headlineView.bottom + dataViewTopMargin,
          Gravity.START,
      )
    }

    timeView.run {
      val timeViewStartMargin = (layoutParams as? MarginLayoutParams)?.leftMargin ?: 0
      setPosition(
          dataView.right + timeViewStartMargin,
          dataView.top,
          Gravity.START,
      )
    }

    bodyView.run {
      val bodyStartMargin = (layoutParams as? MarginLayoutParams)?.leftMargin ?: 0
      val bodyTopMargin = (layoutParams as? MarginLayoutParams)?.topMargin ?: 0
      setPosition(
          bodyStartMargin,
          dataView.bottom + bodyTopMargin,
          Gravity.START,
      )
    }
  }

  /**
   * Each child is measured against the full parent spec with no space used by its siblings,
   * because the positions are worked out later in onLayout.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    children.forEach { view ->
      measureChildWithMargins(
          view,
          widthMeasureSpec,
          0,
          heightMeasureSpec,
          0,
      )
    }

    // Only three heights are summed because the time view shares the data view's row. resolveSize
    // keeps the sum within the parent's limit: sums of 50, 30 and 40 give 120, which an AT_MOST
    // 100 spec cuts to 100.
    setMeasuredDimension(
        /* measuredWidth = */ widthMeasureSpec,
        /* measuredHeight = */
        resolveSize(
            headlineView.outerHeight +
                dataView.outerHeight +
                bodyView.outerHeight,
            heightMeasureSpec,
        ),
    )
  }

  /**
   * Each style is a function object that the `textView` builder applies to its new view.
   */
  data object HeadlineTextStyle : (TextView) -> Unit {
    override fun invoke(textView: TextView) = with(textView) {
      setPaddings(
          16.dp,
          21.dp,
          16.dp,
      )

      setTextColor(value(R.color.text_headline))
      textSize = 20f
      font = R.font.gilroy_semibold

      // A long headline stays on one line and ends in an ellipsis instead of wrapping.
      isSingleLine = true
      gravity = Gravity.START
      ellipsize = TextUtils.TruncateAt.END
    }
  }

  data object DataTextStyle : (TextView) -> Unit {
    override fun invoke(textView: TextView) = with(textView) {
      setPaddings(
          16.dp,
          8.dp,
      )
      textSize = 12f
      gravity = Gravity.CENTER_VERTICAL
      setTextColor(value(R.color.text_headline_3))
      font = R.font.gilroy_normal

      setCompoundDrawablesRelativeWithIntrinsicBounds(
          R.drawable.ic_search_data,
          0,
          0,
          0,
      )
      compoundDrawablePadding = 5.dp
    }
  }

  data object ClockTextStyle : (TextView) -> Unit {
    override fun invoke(textView: TextView) = with(textView) {
      setPaddings(
          12.dp,
      )
      textSize = 12f
      gravity = Gravity.CENTER_VERTICAL
      setTextColor(value(R.color.text_headline_3))
      font = R.font.gilroy_normal

      setCompoundDrawablesRelativeWithIntrinsicBounds(
          R.drawable.ic_search_clock,
          0,
          0,
          0,
      )
      compoundDrawablePadding = 5.dp
    }
  }

  /**
   * Unlike the other styles, this one sets margins, which onLayout reads to set the body view's
   * gap below the data view.
   */
  data object TitleTextStyle : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
      textView.run {
        setMargins(
            16.dp,
            16.dp,
            16.dp,
            21.dp,
        )
        textSize = 16f
        setTextColor(value(R.color.text_headline))
        font = R.font.gilroy_normal
      }
    }
  }
}
