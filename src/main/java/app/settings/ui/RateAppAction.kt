/*
 * Rating row action that only hands the Context to FeedbackLauncher.open.
 */
package app.settings.ui

import android.content.Context
import app.feedback.FeedbackLauncher

internal object RateAppAction : (Context) -> Unit {
    override fun invoke(context: Context) {
        FeedbackLauncher.open(context)
    }
}
