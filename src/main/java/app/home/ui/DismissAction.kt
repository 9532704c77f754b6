/*
 * Wraps a BottomDialog as a no-argument function that dismisses the dialog when invoked.
 */
package app.home.ui

import dialog.BottomDialog

class DismissAction(val dialog: BottomDialog) : Function0<Unit> {
  override fun invoke() {
    dialog.dismiss()
  }
}
