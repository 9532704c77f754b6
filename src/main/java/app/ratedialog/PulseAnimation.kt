/*
 * Gives a view an 18dp rounded outline and starts an endless pulse on it. The animator is stored
 * on the layout so RatingUpdate can cancel it once a rating is chosen.
 */
package app.ratedialog

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import com.cydetro.record.R
import com.cydetro.record.rate.RateLayout
import app.view.util.dp
import app.view.util.dpToFloat
import app.view.util.setBackgroundStroke
import app.view.util.getColor

internal class PulseAnimation(
    private val layout: RateLayout,
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        it.setBackgroundStroke(
            radiusDp = 18.dpToFloat(),
            strokeDp = 1.5.dp,
            strokeColor = it.getColor(R.color.v2__bill_color),
        )
        // Pulse animation
        layout.pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(
            it,
            PropertyValuesHolder.ofFloat("scaleX", 1f, 1.5f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 1.5f),
            PropertyValuesHolder.ofFloat("alpha", 1f, 0.3f)
        )
        // Each 1000 ms cycle scales the view from 1x to 1.5x and fades alpha from 1 to 0.3. With
        // an INFINITE repeat count and the default restart mode, each cycle snaps back to full
        // size and opacity.
        layout.pulseAnimator?.duration = 1000
        layout.pulseAnimator?.repeatCount = ValueAnimator.INFINITE
        layout.pulseAnimator?.start()

    }
}
