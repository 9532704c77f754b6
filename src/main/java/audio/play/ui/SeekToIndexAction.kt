/*
 * Takes a playback position, finds how many time marks it has reached and scrolls the list there.
 * It then moves the adapter's highlight from the old row to the new one. The result is cached in
 * layout.currentIndex so that repeated positions do nothing.
 */
package audio.play.ui

import java.util.Collections
import com.cydetro.record.play.AudioPlayLayout

class SeekToIndexAction(
    private val layout: AudioPlayLayout
) : Function1<Int, Unit> {
    override fun invoke(value: Int) {
        val markers = layout.timeMarks ?: return

        // Counts the marks at or before value, which requires markers sorted ascending. With marks
        // [0, 4000, 9000], 5000 is not found and binarySearch returns -3, giving 2. 4000 is found
        // at index 1, which also gives 2.
        val adjustedPosition = run {
            val insertionPoint = Collections.binarySearch(markers, value)
            if (insertionPoint >= 0) insertionPoint + 1 else -insertionPoint - 1
        }

        val cachedPosition = layout.currentIndex
        if (cachedPosition != null && adjustedPosition == cachedPosition) {
            return
        }

        // A count of 0 means the position comes before every mark, so the list is not scrolled.
        if (adjustedPosition != 0) {
            layout.listView.scrollToPosition(adjustedPosition)
        }
        // The highlighted row is the last mark reached, one below the count, so a count of 2
        // highlights row 1.
        layout.listAdapter?.let { adapter ->
            val selected = adjustedPosition - 1
            val previous = adapter.selectedPosition
            // Clear the highlight of the old row, then highlight the new one
            if (previous != null) {
                adapter.notifyItemRangeChanged(previous.toInt(), 1, false)
            }
            adapter.selectedPosition = selected
            adapter.notifyItemRangeChanged(selected, 1, true)
        }
        layout.currentIndex = adjustedPosition
    }
}
