/*
 * Debug click handler that writes true to KEY_ENABLE_TEST in default MMKV, shows a long toast
 * asking for an app restart, and relabels the activity's server text as the test server.
 */
package app.debug

import android.view.View
import android.widget.Toast
import com.cydetro.common.ContextProvider
import com.cydetro.record.more.DebugActivity
import com.tencent.mmkv.MMKV

internal class EnableTestServerAction(private val activity: DebugActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        MMKV.defaultMMKV().putBoolean("KEY_ENABLE_TEST", true)
        // The toast is skipped when ContextProvider.app is null, but the flag write and label
        // change still happen.
        ContextProvider.app?.let {
            val s = "切换成功 请重启APP"
            Toast.makeText(it, s, Toast.LENGTH_LONG).show()
        }
        activity.tvServer.text = "服务器: 测试服"
    }
}
