/*
 * Applies the body text style with a 24 dp line height, choosing how by API level.
 */
package summary

import android.os.Build
import android.widget.TextView
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.setTextStyle

object LineHeightStyle : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        textView.apply {
            setTextStyle(16f, R.color.black, 500)

            val upperBound = 24.dp
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lineHeight = upperBound
            } else {
                // Before API 28 lineHeight can't be set, so this adds 24 dp minus textSize as
                // extra spacing, with textSize read after setTextStyle; e.g. 48 − 32 = 16 px at
                // density 2 and default font scale.
                setLineSpacing((upperBound - textSize), 1f)
            }
        }
    }
}
