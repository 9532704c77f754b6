/*
 * Exposes the install time as a lambda that recomputes it on every call, giving 0 when both
 * lookups fail.
 */
package analytics

import com.cydetro.common.ContextProvider
import com.tencent.mmkv.MMKV
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

// Install time in millis: the stored UTC "install_time", else the package's first install time.
val InstallTimeProvider: () -> Long = {
    val installTime = MMKV.defaultMMKV().getString("install_time", "") ?: ""
    var millis = 0L
    try {
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        format.timeZone = TimeZone.getTimeZone("UTC")
        // Stored text that does not match the pattern above makes parse throw, which is what
        // triggers the package-manager lookup.
        val date: Date? = format.parse(installTime)
        if (date != null) {
            millis = date.time
        }
    } catch (e: Exception) {
        try {
            val context = ContextProvider.context
            if (context != null) {
                millis = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
            }
        } catch (e1: Exception) {
        }
    }
    millis
}
