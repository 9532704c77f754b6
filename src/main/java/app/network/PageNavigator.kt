package app.network

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.cydetro.record.more.PrivacyActivity

/** The paywall's links: the terms and privacy pages (PrivacyActivity) and Play's offer-code page. */
object PageNavigator {
    /**
     * These are aliases: only the privacy entries pass true, and all the others open the terms
     * page.
     */
    fun openPrivacyPolicy(context: Context) = openLegal(context, true)
    fun openPrivacy(context: Context) = openLegal(context, true)
    fun openTermsOfService(context: Context) = openLegal(context, false)
    fun openAgreement(context: Context) = openLegal(context, false)
    fun openPrimary(context: Context) = openLegal(context, false)
    fun openSecondary(context: Context) = openLegal(context, false)
    fun open(context: Context) = openLegal(context, false)

    /** Redeem an offer code in Google Play. */
    fun showContext(context: Context) = start(context, Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/redeem")))
    /**
     * An alias of showContext.
     */
    fun openContext(context: Context) = showContext(context)

    private fun openLegal(context: Context, privacy: Boolean) =
        start(context, Intent(context, PrivacyActivity::class.java).putExtra("privacy", privacy))

    private fun start(context: Context, intent: Intent) {
        // A non-activity context needs NEW_TASK, or startActivity throws.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A missing handler is silently ignored, so the user sees nothing.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // no browser or Play Store to show it
        }
    }
}
