/*
 * Sets one fixed feature line as 13sp sans-serif text with the vector_feature_bulb drawable at its
 * start, 12.toPx() from the text; FeatureTextStyleB and FeatureTextStyleC repeat this pattern.
 */
package vip.style

import android.graphics.Typeface
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.toPx
import app.view.util.ViewUtils

object FeatureTextStyle : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.run {
            setText(R.string.vip_feature_3)
            textSize = 13f
            setTextColor(ViewUtils.colorOf(this, R.color.white_alpha75))
            typeface = Typeface.SANS_SERIF
            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.vector_feature_bulb, 0, 0, 0)
            compoundDrawablePadding = 12.toPx()
        }
    }
}
