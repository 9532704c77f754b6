/*
 * Copies a non-empty segment list into the float layout's store, then scrolls its list to the last
 * item; null or empty input does nothing.
 */
package audio.store2

import app.view.util.scrollToLastItem
import audio.store.RecordSegment
import com.cydetro.record.widget.pip.RecordFloatLayout

class ListSubmitAction(val layout: RecordFloatLayout) : (List<RecordSegment>?) -> Unit {
    override fun invoke(data: List<RecordSegment>?) {
        if (data.isNullOrEmpty()) return
        layout.store.submitList(data.toMutableList())
        scrollToLastItem(layout.recyclerView)
    }
}
