/*
 * Click handler that ignores the clicked view and runs the layout's dismissCallback.
 */
package app.transcribe.ui

import android.view.View
import com.cydetro.record.utils.AudioDurationLimitedLayout

class LayoutClickAction(val layout: AudioDurationLimitedLayout) : (View) -> Unit {
    override fun invoke(it: View) {
        layout.dismissCallback.invoke()
    }
}
