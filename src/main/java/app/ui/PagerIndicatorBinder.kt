package app.ui

import androidx.viewpager2.widget.ViewPager2
import com.cydetro.record.widget.ViewPagerIndicator

/** Redraws the dots when the pager's page changes. */
class PagerIndicatorBinder(private val indicator: ViewPagerIndicator) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // This only asks for a redraw; the new position is not passed on.
        indicator.invalidate()
    }
}
