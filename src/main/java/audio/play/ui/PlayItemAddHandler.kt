/*
 * Passes a summarize result to the header's summary view, but only when it reports success.
 */
package audio.play.ui

import com.cydetro.record.play.AudioPlayHeaderLayout
import summary.SummarizeProcess

internal class PlayItemAddHandler(private val layout: AudioPlayHeaderLayout) : (Any?) -> Unit {
  override fun invoke(value: Any?) {
    (value as SummarizeProcess?)?.run {
      if (isSuccess) layout.summaryView.update(this)
    }
  }
}
