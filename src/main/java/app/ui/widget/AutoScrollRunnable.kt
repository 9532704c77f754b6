package app.ui.widget

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** Turns the pager to its next page, back to the first after the last. */
class AutoScrollRunnable(private val pager: ViewPager2, private val id: Int, private val adapter: RecyclerView.Adapter<*>) : Runnable {
    override fun run() {
        val count = adapter.itemCount
        // With zero or one page nothing moves; for example, page 2 of 3 wraps to 0.
        if (count > 1) pager.currentItem = (pager.currentItem + 1) % count
    }
}
