/*
 * Sets an ImageView to show the unsatisfied rating drawable.
 */
package app.ratedialog

import android.widget.ImageView
import com.cydetro.record.R

internal object ImageStyle : Function1<ImageView, Unit> {

    override fun invoke(it: ImageView) {
        it.setImageResource(R.drawable.rate_unsatisfied)
    }
}
