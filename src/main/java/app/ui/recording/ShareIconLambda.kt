/*
 * Sets up an icon with a 30dp right margin. Its click opens the rename dialog for the view model's
 * current record and passes the bar's name view. The record is read at click time, so the dialog
 * gets the latest value.
 */
package app.ui.recording

import android.content.Context
import android.widget.ImageView
import app.transcribe.ui.UiUtils
import com.cydetro.record.audio.view.RecordFunctionBar
import app.view.util.DimenUtils
import app.view.util.ViewUtils

class ShareIconLambda(
    private val context: Context,
    private val bar: RecordFunctionBar
) : (ImageView) -> Unit {

    override fun invoke(view: ImageView) {
        ViewUtils.setMargins(view, right = DimenUtils.dp(30))
        view.setImageResource(2131231080)
        DimenUtils.setOnClick(view) {
            val audioItem = RecordFunctionBar.viewModelOf(bar).currentRecord.value
            val vm = RecordFunctionBar.viewModelOf(bar)
            UiUtils.showRenameDialog(
                context,
                audioItem,
                vm,
                bar.nameView
            )
        }
    }
}
