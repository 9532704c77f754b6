/*
 * Calls the popup layout's Content using the stored flags with bit 0 set, passed through t_2.W,
 * instead of the incoming changed value.
 */
package ui.popup

import H7.t_2
import S.r_2
import androidx.compose.ui.window.PopupLayout

class PopupContentLambda(val popupLayout: PopupLayout, val flags: Int) : Function2<r_2?, Int, Unit> {
    override fun invoke(composer: r_2?, changed: Int) {
        popupLayout.Content(composer, t_2.W(flags or 1))
    }
}
