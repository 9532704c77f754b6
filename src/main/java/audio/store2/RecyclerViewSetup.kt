/*
 * Prepares a RecyclerView for the float layout, using layout.store as adapter, with bottom
 * padding, no overscroll effect and a rounded colored background.
 */
package audio.store2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.view.util.DimenUtils
import app.view.util.setRoundedBackground
import app.view.util.getColorCompat
import com.cydetro.record.widget.pip.RecordFloatLayout

class RecyclerViewSetup(val layout: RecordFloatLayout) : (RecyclerView) -> Unit {
    override fun invoke(data: RecyclerView) {
        data.run {
            setPadding(0, 0, 0, DimenUtils.dpToPx(24))
            adapter = layout.store
            // Lets items scroll into the 24dp bottom padding instead of being clipped above it.
            clipToPadding = false
            overScrollMode = View.OVER_SCROLL_NEVER
            setRoundedBackground(custom = getColorCompat(2131099690))
        }
    }
}
