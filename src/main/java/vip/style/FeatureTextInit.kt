/*
 * Styles a TextView with caller-supplied text in centered subscription_detail color, at a
 * caller-chosen size.
 */
package vip.style

import android.view.Gravity
import android.widget.TextView
import app.view.util.getColorCompat
import com.cydetro.record.R

internal class FeatureTextInit(val text: String, val textSize:Float?):(TextView) -> Unit {
    override fun invoke(view: TextView) = view.run {
        setText(this@FeatureTextInit.text)
        // A null textSize falls back to 12sp.
        this.setTextSize(this@FeatureTextInit.textSize ?: 12f)
        setTextColor(getColorCompat(R.color.subscription_detail))
        gravity = Gravity.CENTER
    }
}
