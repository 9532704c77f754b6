/*
 * Shows the vector_close drawable in an ImageView with equal 20.toPx() padding on all four sides,
 * then applies the setScaleToFit extension.
 */
package vip.style

import android.widget.ImageView
import com.cydetro.record.R
import app.view.util.setScaleToFit
import app.view.util.toPx

object IconImageStyle : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        view.run {
            val px = 20.toPx()
            view.setPadding(px, px, px, px)
            setImageResource(R.drawable.vector_close)
            setScaleToFit()
        }
    }
}
