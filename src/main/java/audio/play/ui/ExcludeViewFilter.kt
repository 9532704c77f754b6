/*
 * A predicate that accepts every view except the header layout's excludedView, which it reads
 * again on each call.
 */
package audio.play.ui

import android.view.View
import com.cydetro.record.play.AudioPlayHeaderLayout

internal class ExcludeViewFilter(private val layout: AudioPlayHeaderLayout) : (View) -> Boolean {
  override fun invoke(view: View) = view != layout.excludedView
}
