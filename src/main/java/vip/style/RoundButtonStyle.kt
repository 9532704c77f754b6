/*
 * Sets the shared button string and a 30.toPx() corner radius, leaving icons and the other button
 * attributes unchanged.
 */
package vip.style

import com.google.android.material.button.MaterialButton
import com.cydetro.record.R
import app.view.util.toPx

object RoundButtonStyle : (MaterialButton) -> Unit {
    override fun invoke(view: MaterialButton) {
        view.run {
            setText(R.string.vip_button_text)
            cornerRadius = 30.toPx()
        }
    }
}
