/*
 * Opens the system chooser to share plain text, with the app name as subject and a Play Store link
 * built from the package name.
 */
package app.settings.ui

import android.content.Context
import android.content.Intent
import app.home.BaseApplication as AppCompanion
import com.cydetro.record.R

internal object ShareAppAction : (Context) -> Unit {
    override fun invoke(context: Context) {
        val appName = context.getString(R.string.app_name)
        // The package name comes from the application instance, not from the passed Context.
        val shareMessage = "Welcome to $appName link: " +
                "https://play.google.com/store/apps/details?id=" +
                AppCompanion.getInstance().packageName
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
            putExtra(Intent.EXTRA_TEXT, shareMessage)
        }
        // The chooser makes the user pick a target each time; its title is a fixed English string,
        // not a resource.
        context.startActivity(Intent.createChooser(shareIntent, "Share via"))
    }
}
