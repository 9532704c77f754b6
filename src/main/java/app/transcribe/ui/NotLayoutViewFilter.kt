/*
 * A predicate that accepts every view except the layout's excludedView. Kotlin's `!=` compares
 * them through equals.
 */
package app.transcribe.ui

import android.view.View
import com.cydetro.record.utils.AudioDurationLimitedLayout

class NotLayoutViewFilter(val layout: AudioDurationLimitedLayout) : (View) -> Boolean {
    override fun invoke(it: View): Boolean {
        return it != layout.excludedView
    }
}
