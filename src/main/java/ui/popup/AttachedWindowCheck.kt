/*
 * Reads the popup layout's isAttachedToWindow state; the lambda returns Unit.
 */
package ui.popup

import androidx.compose.ui.window.PopupLayout

val AttachedWindowCheck: (PopupLayout) -> Unit = { popupLayout ->
    popupLayout.isAttachedToWindow
}
