package summary

import android.view.View
import android.widget.TextView
import app.view.util.centerCompoundDrawable

/** Centres the text view's start drawable with its text after the first layout, then stops listening. */
class CompoundDrawableLayoutListener(private val textView: TextView) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Removed first, so a layout caused by the centring cannot call this listener again.
        v.removeOnLayoutChangeListener(this)
        textView.centerCompoundDrawable()
    }
}
