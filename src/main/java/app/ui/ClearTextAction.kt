package app.ui

import android.view.View
import com.cydetro.record.widget.RenameDialogLayout

/** Clears the edit text; exposed via [ClearIconStyler]. */
class ClearTextAction(
    private val renameLayout: RenameDialogLayout
) : (View) -> Unit {
    /**
     * Empties the rename field regardless of which view was clicked.
     */
    override fun invoke(view: View) {
        renameLayout.editText.setText("")
    }
}
