package app.transcribe.ui

import android.content.DialogInterface

/** A dialog's cancel button: closes the dialog. */
class CancelClickListener : DialogInterface.OnClickListener {
    /**
     * The button index is ignored; any button using this listener just dismisses.
     */
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
