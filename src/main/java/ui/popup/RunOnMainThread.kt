/*
 * Runs an action at once when called on the popup layout handler's looper thread, otherwise posts
 * it to that handler.
 */
package ui.popup

import android.os.Looper
import androidx.compose.ui.window.PopupLayout

class RunOnMainThread(val popupLayout: PopupLayout) : (() -> Unit) -> Unit {
    override fun invoke(action: () -> Unit) {
        if (popupLayout.getHandler()?.looper == Looper.myLooper()) {
            action()
        } else {
            popupLayout.getHandler()?.post { action() }
        }
    }
}
