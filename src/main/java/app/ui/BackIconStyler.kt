/*
 * Styles an ImageView as a back button with a 6dp top margin, 16dp padding on every side, a tinted
 * round arrow icon, and a click that triggers back navigation.
 */
package app.ui

import android.widget.ImageView
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.setTint
import app.view.util.singleClick
import app.view.util.setContentMargin

class BackIconStyler : (ImageView) -> Unit {
    override fun invoke(back: ImageView) {
        back.setContentMargin(
            top = 6.dp()
        )
        val padding = 16.dp()
        back.setPadding(padding, padding, padding, padding)
        back.setImageResource(R.drawable.ic_round_arrow_back_24_xml)
        back.setTint()
        // BackPressAction casts this view's context to AppCompatActivity, so the icon must live in
        // such an activity.
        back.singleClick(BackPressAction(back))
    }

    companion object {
        val INSTANCE = BackIconStyler()
    }
}
