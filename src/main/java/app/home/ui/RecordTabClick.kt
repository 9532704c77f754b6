/*
 * Handles a tap on the record tab by reporting index 1 to the tab callback, then logging an
 * analytics event.
 */
package app.home.ui

import android.view.View
import analytics.AnalyticsLogger
import com.cydetro.record.home.HomeNavigationLayout

class RecordTabClick(val layout: HomeNavigationLayout) : Function1<View, Unit> {
  override fun invoke(view: View) {
    layout.tabSelectedCallback.invoke(1)
    AnalyticsLogger.logEvent("hometab_record_button");
  }
}
