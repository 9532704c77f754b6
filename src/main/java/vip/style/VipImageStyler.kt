/*
 * Sets an ImageView's drawable to min_pro_header and changes nothing else.
 */
package vip.style

import android.widget.ImageView
import com.cydetro.record.R

object VipImageStyler : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        view.setImageResource(R.drawable.min_pro_header)
    }
}
