/*
 * Puts the hosting MainActivity into picture-in-picture mode when the device has the PiP feature
 * and the app op allows it; otherwise it shows a permission error toast. Clicks do nothing when
 * the bar's context is not a MainActivity.
 */
package app.ui.recording

import android.app.AppOpsManager
import android.app.PictureInPictureParams
import android.os.Build
import android.util.Rational
import android.view.View
import app.home.ui.AppOpsApi29
import app.view.util.ViewUtils
import com.cydetro.record.R
import com.cydetro.record.audio.view.RecordFunctionBar
import com.cydetro.record.home.MainActivity

class PipClickAction(private val functionBar: RecordFunctionBar) : Function1<View, Unit> {
    override fun invoke(it: View) {
        val currentVersion = Build.VERSION.SDK_INT
        // as? yields null for any other context type, such as a wrapper, and the let block is then
        // skipped entirely.
        val host = functionBar.context as? MainActivity
        host?.let {
            if (it.packageManager.hasSystemFeature("android.software.picture_in_picture")) {
                val appOps = it.getSystemService("appops") as AppOpsManager
                // From API 29 the check goes through AppOpsApi29; older versions call
                // checkOpNoThrow, which returns AppOpsManager.MODE_ALLOWED (0) when the op is
                // permitted.
                val mode = if (currentVersion >= 29) AppOpsApi29.checkPipMode(appOps, it.applicationInfo.uid, it.packageName) else appOps.checkOpNoThrow("android:picture_in_picture", it.applicationInfo.uid, it.packageName)
                if (mode == 0) {
                    // A 16:9 Rational sets a widescreen aspect for the floating window.
                    val ratio = Rational(16, 9)
                    it.enterPictureInPictureMode(PictureInPictureParams.Builder().setAspectRatio(ratio).build())
                } else {
                    ViewUtils.showToast(it, R.string.x_home_pip_permission_error)
                }
            } else {
                ViewUtils.showToast(it, R.string.x_home_pip_permission_error)
            }
        }
    }
}
