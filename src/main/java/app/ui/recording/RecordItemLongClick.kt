package app.ui.recording

import android.view.View
import com.cydetro.record.audio.view.RecordItemView

/** A long press on a row opens its item menu, as the "more" action does. */
class RecordItemLongClick(private val itemView: RecordItemView) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        itemView.onMoreClicked()
        // Returning true consumes the press, so no click follows the long press.
        return true
    }
}
