/*
 * Yields true only when PopupLayout.d returns a non-null value passing J_2::r and the popup
 * content size is known.
 */
package ui.popup

import androidx.compose.ui.window.PopupLayout
import z0.J_2

class IsPopupShowing(val popupLayout: PopupLayout) : Function0<Boolean> {
    override fun invoke(): Boolean =
        PopupLayout.d(popupLayout)
            ?.takeIf(J_2::r) != null && popupLayout.getPopupContentSize_bOM6tXw() != null
}
