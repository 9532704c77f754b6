/*
 * Wraps the given dialog's dismiss call as a no-argument callback.
 */
package audio.play.ui

import dialog.BottomDialog

internal class DismissDialogAction(private val dialog: BottomDialog) : () -> Unit {
  override fun invoke() {
    dialog.dismiss()
  }
}
