/*
 * Sets a MaterialButton's text to the restore_purchase_small string and leaves its styling
 * untouched.
 */
package vip.style

import com.google.android.material.button.MaterialButton
import com.cydetro.record.R

object VipMaterialButtonTextStyler : (MaterialButton) -> Unit {

    override fun invoke(button: MaterialButton) {
        button.setText(R.string.restore_purchase_small)
    }
}
