/*
 * Zero-argument action that dismisses the BottomDialog it was constructed with.
 */
package app.vip.ui

import dialog.BottomDialog

class DismissAction(
    val dialog: BottomDialog
) : Function0<Unit> {
    override fun invoke() {
        dialog.dismiss()
    }
}
