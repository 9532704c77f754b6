/*
 * Debug click handler that writes country_group as "a" through AttributionInfo; the toast says it
 * applies on next cold start.
 */
package app.debug

import android.view.View
import app.view.util.ViewUtils
import attribution.AttributionInfo

object SetCountryGroupAAction : (View) -> Unit {
    override fun invoke(v: View) {
        AttributionInfo.putString("country_group", "a")
        ViewUtils.showToast("下次冷启动生效")
    }

}
