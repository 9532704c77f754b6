/*
 * Marks the one item at the given position as changed with a payload, then scrolls the float
 * layout's list to its last item.
 */
package audio.store2

import app.view.util.scrollToLastItem
import com.cydetro.record.widget.pip.RecordFloatLayout

class RefreshItemAction(val layout: RecordFloatLayout) : (Int) -> Unit {
    override fun invoke(data: Int) {
        layout.store.notifyItemRangeChanged(data, 1, 0)
        scrollToLastItem(layout.recyclerView)
    }
}
