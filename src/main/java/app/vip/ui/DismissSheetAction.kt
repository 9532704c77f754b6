/*
 * Wraps a bottom dialog so that calling this no-argument function dismisses it.
 */
package app.vip.ui

import dialog.BottomDialog

class DismissSheetAction(
    private val dialog: BottomDialog
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
