/*
 * A styling function that makes a TextView a centered headline showing engage_and_risk, 26sp, in
 * the secondary text color, with an 18dp top margin.
 */
package vip.style

import android.view.Gravity
import android.widget.TextView

import app.view.util.dpToPx
import app.view.util.getColorCompat
import app.view.util.setMargins

import com.cydetro.record.R

internal class StyleDefaultTextView: (TextView) -> Unit {
    override fun invoke(view: TextView){
        view.setMargins(top = 18.dpToPx())
        view.setText(R.string.engage_and_risk)
        // The textSize setter takes scaled pixels, so this is 26sp.
        view.textSize = 26f
        view.setTextColor(view.getColorCompat(R.color.textSecondaryColor))
        view.gravity = Gravity.CENTER_HORIZONTAL
    }

    companion object {
        val instance = StyleDefaultTextView()
    }
}
