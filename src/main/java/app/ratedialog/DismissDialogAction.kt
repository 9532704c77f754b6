/*
 * A no-argument callback that dismisses the dialog it was built with.
 */
package app.ratedialog

import androidx.appcompat.app.AppCompatDialog

internal class DismissDialogAction(
    private val dialog: AppCompatDialog,
) : Function0<Unit> {
    override fun invoke() {
        dialog.dismiss()
    }
}
