/*
 * Wraps a bottom sheet dialog as a no-argument callback that dismisses it.
 */
package app.transcribe.ui

import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissDialogAction(val dialog: BottomSheetDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
