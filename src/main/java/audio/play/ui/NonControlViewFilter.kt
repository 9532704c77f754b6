package audio.play.ui

import android.view.View
import com.cydetro.record.play.AudioPlayLayout

/**
 * Accepts every view except the list and the over-use mask, which are measured after the rest.
 */
class NonControlViewFilter(
    private val layout: AudioPlayLayout
) : Function1<View, Boolean> {
    override fun invoke(view: View): Boolean {
        return view != layout.listView && view != layout.overUsedMask
    }
}
