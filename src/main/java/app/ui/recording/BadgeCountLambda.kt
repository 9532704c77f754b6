package app.ui.recording

import android.content.Context
import com.cydetro.record.audio.view.RecordFunctionBar

/**
 * Shows the badge while the count is positive; from 99 on the text comes
 * from a string resource.
 */
class BadgeCountLambda(
    private val bar: RecordFunctionBar,
    private val context: Context
) : (Int) -> Unit {

    /**
     * A zero or negative count hides the badge; text is still set.
     */
    override fun invoke(count: Int) {
        bar.badgeText.visibility = if (count > 0) 0 else 8
        // For example 5 shows "5", while 99 and above use the formatted resource.
        bar.badgeText.text =
            if (count < 99) count.toString()
            else context.getString(2131952086, count)
    }
}
