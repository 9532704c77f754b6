/*
 * No-argument callback that forwards to the rename layout's onCancel.
 */
package app.ui

import com.cydetro.record.widget.RenameDialogLayout

class RenameCancelAction(
    private val renameLayout: RenameDialogLayout
) : () -> Unit {
    override fun invoke() {
        renameLayout.onCancel()
    }
}
