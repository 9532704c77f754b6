/*
 * Styles an ImageView as a clear button with 12dp padding and a small close icon, and clicking it
 * empties the rename layout's edit text through ClearTextAction.
 */
package app.ui

import android.widget.ImageView
import com.cydetro.record.R
import com.cydetro.record.widget.RenameDialogLayout
import app.view.util.dp
import app.view.util.singleClick

class ClearIconStyler(private val renameLayout: RenameDialogLayout) : (ImageView) -> Unit {
    override fun invoke(icon: ImageView) {
        val padding = 12.dp()
        icon.setPadding(padding, padding, padding, padding)
        icon.setImageResource(R.drawable.ic_round_close_14)
        icon.singleClick(ClearTextAction(renameLayout))
    }
}
