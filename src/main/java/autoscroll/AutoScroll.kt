/*
 * Keeps one ScrollState per RecyclerView in ScrollStateRegistry; setup adds it as a scroll
 * listener plus an adapter observer, and disable takes both off again through that same registry
 * entry.
 */
package autoscroll

import androidx.recyclerview.widget.RecyclerView
import scroll.ScrollState
import scroll.ScrollStateRegistry

/** Keeps the list at its last row as rows come in, unless the user has scrolled away. */
fun RecyclerView.setupAutoScroll() {
    // A second setup call on the same list returns here, so the observer is never registered
    // twice.
    if (ScrollStateRegistry.states.containsKey(this)) return
    val state = ScrollState()
    state.follower = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = follow()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = follow()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = follow()

        private fun follow() {
            val count = adapter?.itemCount ?: 0
            // With 5 rows this scrolls to position 4; a missing or empty adapter gives a count of
            // 0 and nothing moves.
            if (!state.isUserScrolling && count > 0) scrollToPosition(count - 1)
        }
    }
    ScrollStateRegistry.states[this] = state
    addOnScrollListener(state)
    adapter?.registerAdapterDataObserver(state.follower!!)
}

/** Stops following new rows. */
fun RecyclerView.disableAutoScroll() {
    val state = ScrollStateRegistry.states.remove(this) ?: return
    removeOnScrollListener(state)
    state.follower?.let { adapter?.unregisterAdapterDataObserver(it) }
}
