/*
 * Tints a ProgressBar's indeterminate animation white, as a function object usable wherever a
 * (ProgressBar) -> Unit is expected.
 */
package subscription.paywall

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ProgressBar
import kotlin.Unit

object ProgressBarStyler : (ProgressBar) -> Unit {
    override fun invoke(progressBar: ProgressBar) {
        progressBar.indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
    }
}
