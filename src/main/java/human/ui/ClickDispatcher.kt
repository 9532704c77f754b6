/*
 * One click listener serves two roles, chosen by kind. With kind 0 it toggles a checkable text
 * view and copies its checked state to the layout's confirm button. With any other kind it
 * forwards the click to a wrapped listener and then dismisses a snackbar-style bar.
 */
package human.ui

import android.view.View
import android.widget.CheckedTextView

import androidx.appcompat.widget.AppCompatCheckedTextView

import com.cydetro.record.human.SubmitSuccessLayout

class ClickDispatcher(
    private val viewRef: Any,
    private val kind: Int,
    private val layoutRef: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        // viewRef and layoutRef are untyped, so the casts below throw ClassCastException if kind
        // does not match the objects passed in.
        if (kind == 0) {
            val checkedView: CheckedTextView = viewRef as AppCompatCheckedTextView
            val layout: SubmitSuccessLayout = layoutRef as SubmitSuccessLayout
            // Toggling first means isChecked already holds the new state when it is copied to the
            // button.
            checkedView.toggle()
            layout.confirmButton.isSelected = checkedView.isChecked
            return
        }
        // Forward the click, then dismiss the bar with event 1
        val dismissTarget = viewRef as com.google.android.material.snackbar.BaseTransientBottomBar<*>
        (layoutRef as View.OnClickListener).onClick(view)
        dismissTarget.dismiss()
    }
}
