/*
 * Handles a tap on the more tab: it logs an analytics event, reports index 2 to the tab callback,
 * then styles the home tab as unselected and the record tab as selected.
 */
package app.home.ui

import android.view.View
import analytics.AnalyticsLogger
import com.cydetro.record.home.HomeNavigationLayout

class MoreTabClick(val layout: HomeNavigationLayout) : Function1<View, Unit> {
  override fun invoke(view: View) {
    AnalyticsLogger.logEvent("hometab_more_button")
    layout.tabSelectedCallback.invoke(2)
    layout.styleTab(layout.tabHome, false)
    layout.styleTab(layout.tabRecord, true)
  }
}
