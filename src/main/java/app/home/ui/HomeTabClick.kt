package app.home.ui

import android.view.View
import analytics.AnalyticsLogger
import androidx.appcompat.widget.AppCompatTextView
import com.cydetro.record.home.HomeNavigationLayout

class HomeTabClick(val layout: HomeNavigationLayout) : Function1<View, Unit> {
  override fun invoke(view: View) {
    AnalyticsLogger.logEvent("hometab_home_button")
    // Index 0 selects home, then home is styled selected and record unselected.
    layout.tabSelectedCallback.invoke(0)
    layout.styleTab(layout.tabHome, true)
    layout.styleTab(layout.tabRecord, false)
  }
}

/** Tab styling called on the bar instance; the body is the bar's companion styleTab. */
fun HomeNavigationLayout.styleTab(view: AppCompatTextView, isSelected: Boolean) =
    HomeNavigationLayout.styleTab(view, isSelected)
