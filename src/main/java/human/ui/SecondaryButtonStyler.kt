/*
 * Styles a MaterialButton as a compact copy button with start and end margins, equal padding,
 * rounded corners and 12sp text.
 */
package human.ui

import com.google.android.material.button.MaterialButton
import com.cydetro.record.R

import app.view.util.DimenUtils
import app.view.util.ViewUtils

object SecondaryButtonStyler : (MaterialButton) -> Unit {

    override fun invoke(button: MaterialButton) {
        button.setText(R.string.button_special_copy)
        ViewUtils.setMargins(
            button,
            start = DimenUtils.dp(4),
            end = DimenUtils.dp(11)
        )
        // One padding value is applied to all four sides.
        val padding = DimenUtils.dp(4)
        button.setPadding(padding, padding, padding, padding)
        button.setCornerRadius(DimenUtils.dp(4))
        button.setTextSize(12f)
    }
}
