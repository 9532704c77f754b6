/*
 * Styles the small 9sp note TextView in the subscription_hint color.
 */
package vip.style

import android.content.Context
import android.widget.TextView
import app.view.util.getColorCompat
import com.cydetro.record.R

internal class NoteTextInit(val context: Context): (TextView) -> Unit {
    override fun invoke(view: TextView) = view.run {
        // The terms string is read through the stored context, not the view's, and is prefixed
        // with "≈ ".
        text = "≈ " + this@NoteTextInit.context.getString(R.string.subscription_terms)
        this.setTextSize(9f)
        setTextColor(getColorCompat(R.color.subscription_hint))
    }
}
