package scroll

import androidx.recyclerview.widget.RecyclerView
import java.util.WeakHashMap

/** Whether the user has scrolled a list away from its end, per list with auto-scroll on. */
class ScrollState : RecyclerView.OnScrollListener() {
    var isUserScrolling = false
    var follower: RecyclerView.AdapterDataObserver? = null

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) isUserScrolling = true
        // Back at the end (or at rest there), the list follows new rows again.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) isUserScrolling = recyclerView.canScrollVertically(1)
    }
}

object ScrollStateRegistry {
    /**
     * Keys are weak, so this map does not by itself keep a list alive.
     */
    val states = WeakHashMap<RecyclerView, ScrollState>()
}
