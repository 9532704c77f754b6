package homeactions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View

/** Snackbar action of the microphone-permission hint: opens this app's system settings page. */
class SnackbarActionListener(private val activity: Activity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The "package:<name>" URI opens this app's own details page, where permissions are
        // granted.
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }
}
