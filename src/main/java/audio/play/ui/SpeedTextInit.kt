/*
 * Styles the play bar's speed label: margins, 14sp medium white centred text showing the label for
 * the current speed index, and touch feedback. It binds SpeedClickListener, which advances the
 * speed and rewrites the text of this same view.
 */
package audio.play.ui

import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import com.cydetro.record.R
import com.cydetro.record.play.AudioPlayBar
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class SpeedTextInit(
    private val bar: AudioPlayBar
) : Function1<TextView, Unit> {
    override fun invoke(textView: TextView) {
        textView.apply {
            ViewUtils.setMargins(
                this,
                ViewUtils.dpToPx(28),
                DimenUtils.dp(55.5),
                0,
                0,
                12,
            )
            textSize = 14f
            setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL))
            setTextColor(ViewUtils.getColor(this, R.color.white))
            gravity = Gravity.CENTER
            // Reading the label at speedIndex keeps the text in step with the speed the bar
            // already holds.
            text = bar.speedLabels[bar.speedIndex]
            DimenUtils.applyTouchFeedback(this)
            DimenUtils.onClick(this, SpeedClickListener(bar, this))
        }
    }
}
