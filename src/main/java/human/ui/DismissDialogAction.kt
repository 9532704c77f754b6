/*
 * No-argument callback that dismisses the BottomDialog it was built with.
 */
package human.ui

import dialog.BottomDialog

class DismissDialogAction(
    private val dialog: BottomDialog
) : Function0<Unit> {

    override fun invoke() {
        dialog.dismiss()
    }
}
