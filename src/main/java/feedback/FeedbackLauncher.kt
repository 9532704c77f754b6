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
import com.tencent.mmkv.MMKV

/**
 * Opens the rate dialog (RateLayout): on the More tab's rate row, and once by itself after a
 * recording or on leaving the play screen. Low ratings lead to [openFeedback].
 */
object FeedbackLauncher {
    private const val KEY_SHOWN = "rate_dialog_shown"

    /** The rate row: always shows the dialog. */
    fun open(context: Context) {
        val dialog = AppCompatDialog(context)
        val layout = RateLayout(context)
        layout.dismissCallback = DismissDialogAction(dialog)
        dialog.setContentView(layout)
        dialog.show()
    }

    /** After a recording, and on leaving the play screen: the first time only. */
    fun show(context: Context) {
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        val kv = MMKV.defaultMMKV()
        if (kv.getBoolean(KEY_SHOWN, false)) return
        kv.putBoolean(KEY_SHOWN, true)
        open(context)
    }

    fun launch(context: Context) = show(context)

    /** A mail to the app's makers, subject naming the app and its version. */
    fun openFeedback(context: Context) {
        val subject = context.getString(R.string.feedback) + ": " + context.getString(R.string.app_name) +
                " " + getVersionText(BaseApplication.getInstance())
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_SUBJECT, subject)
        val chooser = Intent.createChooser(intent, context.getString(R.string.feedback))
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
