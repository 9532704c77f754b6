/*
 * Editor-action listener that hides the keyboard for the given edit text when the IME reports the
 * done action.
 */
package human.ui

import android.view.KeyEvent
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import app.view.util.ViewUtils

class ImeDoneListener(
    private val editText: AppCompatEditText
) : TextView.OnEditorActionListener {

    override fun onEditorAction(
        textView: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // 6 is the IME "done" action
        if (actionId == 6) {
            ViewUtils.hideKeyboard(editText)
            // Returning true consumes the action, while other actions return false so their
            // default handling still runs.
            return true
        }
        return false
    }
}
