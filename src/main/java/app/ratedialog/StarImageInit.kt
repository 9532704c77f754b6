/*
 * Prepares one star image. It tags the image with its zero-based index and shows the unselected
 * drawable. On click it selects that star and reports a one-based rating, so index 0 reports 1.
 */
package app.ratedialog

import android.widget.ImageView
import com.cydetro.record.R
import com.cydetro.record.rate.MyRatingBar
import app.view.util.setOnClick

internal class StarImageInit(
    private val index: Int,
    private val ratingBar: MyRatingBar,
) : Function1<ImageView, Unit> {

    override fun invoke(it: ImageView) {
        it.setTag(index)
        it.setImageResource(R.drawable.rate_un_selected)

        it.setOnClick { _ ->
            val currentIndex = it.tag as Int
            ratingBar.selectStar(currentIndex)
            ratingBar.onRatingChanged?.invoke(currentIndex + 1)

        }
    }
}
