/*
 * Debug click handler that removes country_group from default MMKV storage; the toast says the
 * change applies on the next cold start.
 */
package app.debug

import android.view.View
import com.tencent.mmkv.MMKV
import app.view.util.ViewUtils

object ClearCountryGroupAction : (View) -> Unit {
    override fun invoke(v: View) {
        MMKV.defaultMMKV().removeValueForKey("country_group")
        ViewUtils.showToast("下次冷启动生效")
    }

}
