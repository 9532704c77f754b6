/*
 * Singleton that sets the subscription-plus drawable on any ImageView it is given.
 */
package app.vip.ui

import android.widget.ImageView
import com.cydetro.record.R

object IconStyler : (ImageView) -> Unit {
    override fun invoke(ivIcon: ImageView) {
        ivIcon.setImageResource(R.drawable.imgicon_subscription_plus)
    }
}
