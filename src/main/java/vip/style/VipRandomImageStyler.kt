/*
 * Styles an ImageView with side and top margins, clips it to a 10dp rounded outline, and shows an
 * icon picked at random from layout.iconIds on each call.
 */
package vip.style

import android.widget.ImageView
import app.graphics.RoundedOutlineProvider
import app.ui.extensions.dp
import app.ui.extensions.dpFloat
import app.view.util.setMargins
import com.cydetro.record.subscription.ui.VipLayoutD
import java.util.Random

class VipRandomImageStyler(private val layout: VipLayoutD) : (ImageView) -> Unit {
    override fun invoke(iv: ImageView) {
        iv.setMargins(start = 14.dp, top = 12.dp, end = 14.dp)
        // nextInt(size) returns an index in [0, size), so an empty iconIds makes it throw.
        iv.setImageResource(layout.iconIds[Random().nextInt(layout.iconIds.size)])
        iv.outlineProvider = RoundedOutlineProvider(10.dpFloat)
        iv.clipToOutline = true
    }
}
