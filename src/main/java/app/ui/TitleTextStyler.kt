/*
 * Styles the rename dialog title with 20 size semibold text, a 28dp top margin and the rename
 * audio string.
 */
package app.ui

import android.widget.TextView
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.setContentMargin
import app.view.util.setTextSize

class TitleTextStyler : (TextView) -> Unit {
    override fun invoke(title: TextView) {
        // The third positional argument, 600, is the font weight.
        title.setTextSize(20f,R.color.text,600)
        title.setContentMargin(top = 28.dp())
        title.setText(R.string.rename_audio)
    }

    companion object {
        val INSTANCE = TitleTextStyler()
        val instance get() = INSTANCE
    }
}
