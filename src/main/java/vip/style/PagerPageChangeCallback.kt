package vip.style

import androidx.viewpager2.widget.ViewPager2

/** Each shown page schedules the next auto-scroll, so a swipe restarts the wait. */
internal class PagerPageChangeCallback(private val pager: ViewPager2, private val autoScroll: Runnable) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // Removing the pending scroll first keeps only one queued, so pages never advance twice.
        pager.removeCallbacks(autoScroll)
        pager.postDelayed(autoScroll, 3000L)
    }
}
