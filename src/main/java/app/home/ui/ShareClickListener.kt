/*
 * Forwards any click on the bound view to the popup's onShare callback.
 */
package app.home.ui

import android.view.View
import com.cydetro.record.home.FileShareTransPopup

class ShareClickListener(
    val popup: FileShareTransPopup,
    ) : (View) -> Unit {
    override fun invoke(view: View) {
        popup.onShare.invoke()
    }
}
