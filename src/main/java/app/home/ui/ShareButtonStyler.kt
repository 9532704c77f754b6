/*
 * Labels a MaterialButton with a fixed string and wires its clicks to a ShareClickListener for the
 * same popup.
 */
package app.home.ui

import com.google.android.material.button.MaterialButton
import com.cydetro.record.home.FileShareTransPopup
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class ShareButtonStyler(
    val popup: FileShareTransPopup,
    ) : (MaterialButton) -> Unit {
    override fun invoke(view: MaterialButton) {
        view.text = ViewUtils.getString(view, 2131951959)
        DimenUtils.setOnClick(view, ShareClickListener(popup))
    }
}
