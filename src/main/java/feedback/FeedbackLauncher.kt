package feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatDialog
import app.home.BaseApplication
import app.ratedialog.DismissDialogAction
import appinfo.getVersionText
import com.cydetro.record.R
import com.cydetro.record.rate.RateLayout

/**
 * Opens the rate dialog (RateLayout): on the More tab's rate row, and by itself after a recording or
 * on leaving the play screen. Low ratings lead to [openFeedback].
 */
object FeedbackLauncher {
    /** The rate row: always shows the dialog. */
    fun open(context: Context) {
        // The dialog attaches to the window of [context], so callers pass an activity that is
        // still on screen; see [show].
        val dialog = AppCompatDialog(context)
        val layout = RateLayout(context)
        // Closing the layout dismisses this dialog.
        layout.dismissCallback = DismissDialogAction(dialog)
        dialog.setContentView(layout)
        dialog.show()
    }

    /** After a recording, and on leaving the play screen, while the window is there. */
    fun show(context: Context) {
        // A dialog cannot be shown on a finishing or destroyed activity, so those cases are
        // skipped. A non-activity context passes through.
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        open(context)
    }

    fun launch(context: Context) = show(context)

    /** A mail to the app's makers, subject naming the app and its version. */
    fun openFeedback(context: Context) {
        val subject = context.getString(R.string.feedback) + ": " + context.getString(R.string.app_name) +
                " " + getVersionText(BaseApplication.getInstance())
        // SENDTO with a bare "mailto:" lets only mail apps answer.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_SUBJECT, subject)
        val chooser = Intent.createChooser(intent, context.getString(R.string.feedback))
        // Starting an activity from a non-activity context needs a new task.
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
