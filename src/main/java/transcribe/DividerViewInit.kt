package transcribe

import android.view.View
import app.view.util.ViewUtils
import com.cydetro.record.R

/** The language sheet's divider line, in the divider colour. */
object DividerViewInit : (View) -> Unit {
    /**
     * A plain colour background; the view's own size draws the line.
     */
    override fun invoke(view: View) = view.setBackgroundColor(ViewUtils.color(view, R.color.divider))
}
