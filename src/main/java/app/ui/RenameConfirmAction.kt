/*
 * No-argument callback that forwards to the rename layout's onConfirm.
 */
package app.ui

import com.cydetro.record.widget.RenameDialogLayout

class RenameConfirmAction(
    private val renameLayout: RenameDialogLayout
) : () -> Unit {
    override fun invoke() {
        renameLayout.onConfirm()
    }
}
