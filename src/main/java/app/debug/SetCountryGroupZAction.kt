/*
 * Debug click handler that writes country_group as "z" through AttributionInfo; the toast says it
 * applies on next cold start.
 */
package app.debug

import android.view.View
import app.view.util.ViewUtils
import attribution.AttributionInfo

object SetCountryGroupZAction : (View) -> Unit {
    override fun invoke(v: View) {
        AttributionInfo.putString("country_group", "z")
        ViewUtils.showToast("下次冷启动生效")
    }

}
