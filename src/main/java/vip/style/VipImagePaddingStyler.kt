/*
 * Sets an ImageView to the bg_vip_popup_vip_image drawable with 20dp padding on all sides, then
 * applies the center-crop helper once the image is in place.
 */
package vip.style

import android.widget.ImageView
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.setCenterCrop

object VipImagePaddingStyler : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        val padding = dp(20)
        view.setPadding(padding, padding, padding, padding)
        view.setImageResource(R.drawable.bg_vip_popup_vip_image)
        view.setCenterCrop()
    }
}
