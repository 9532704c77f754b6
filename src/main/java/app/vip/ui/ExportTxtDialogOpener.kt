/*
 * Opens a bottom sheet that holds a new ExportTxtLayout for the entity of the given ExportLayout
 * and logs a text export event once the sheet is shown.
 */
package app.vip.ui

import android.content.Context
import analytics.AnalyticsLogger
import com.cydetro.record.vip.ExportLayout
import com.cydetro.record.vip.ExportTxtLayout
import dialog.BottomDialog

class ExportTxtDialogOpener(
    private val context: Context,
    private val layout: ExportLayout
) : () -> Unit {
    override fun invoke() {
        val entity = layout.entity
        val bottomDialog = BottomDialog(context)
        val exportTxtLayout = ExportTxtLayout(context)
        exportTxtLayout.setEntity(entity)
        // The layout gets only a function rather than the dialog, and it closes the sheet by
        // calling that function.
        exportTxtLayout.setDismissCallback { bottomDialog.dismiss() }
        bottomDialog.setContentView(exportTxtLayout)
        bottomDialog.getSheetBehavior().setState(3)
        bottomDialog.show()
        AnalyticsLogger.logEvent2("filespage_export_type", "text")
    }
}
