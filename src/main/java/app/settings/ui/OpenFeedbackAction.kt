package app.settings.ui

import android.content.Context
import feedback.FeedbackLauncher

/** The More tab's feedback row. */
internal object OpenFeedbackAction : (Context) -> Unit {
    /**
     * A singleton function value, so rows can hold it without creating an instance.
     */
    override fun invoke(context: Context) = FeedbackLauncher.openFeedback(context)
}
