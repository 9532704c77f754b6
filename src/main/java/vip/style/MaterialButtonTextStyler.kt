/*
 * Styler that sets a MaterialButton's text to the text_customScreenHint string resource.
 */
package vip.style

import com.google.android.material.button.MaterialButton
import com.cydetro.record.R

object MaterialButtonTextStyler : (MaterialButton) -> Unit {
    override fun invoke(btn: MaterialButton) {
        btn.setText(R.string.text_customScreenHint)
    }
}
