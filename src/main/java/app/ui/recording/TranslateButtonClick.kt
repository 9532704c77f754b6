/*
 * Handles the translate button on the record function bar. Non-VIP users are sent to the VIP page,
 * and nothing happens when there is no current audio. If the audio has no source language yet, a
 * full-height language picker sheet opens, and its selection, through LanguageSelectListener, sets
 * the language and shows translation. Otherwise each click toggles the bar's translateVisible
 * flag.
 */
package app.ui.recording

import android.content.Context
import android.view.View
import dialogs.EventReporter
import app.transcribe.ui.UiUtils
import app.home.ui.DismissAction
import dialog.BottomDialog
import app.subs.Destination
import app.subs.VipManager
import audio.store.AudioItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.cydetro.record.audio.view.RecordFunctionBar
import com.cydetro.record.language.TranslateLanguageLayout

internal class TranslateButtonClick(private val context: Context, private val functionBar: RecordFunctionBar) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // The access check runs first, so a click without VIP access never reads the audio or
        // builds the dialog.
        var cond = VipManager.checkAccess()
        if (!cond) {
            UiUtils.openVipPage(context, Destination.Translate)
            return
        }
        val record = RecordFunctionBar.viewModelOf(functionBar).currentAudio.value
        val audio: AudioItem? = record
        if (audio == null) return
        val item = audio
        if (item.sourceName == null) {
            val callback = LanguageSelectListener(item, functionBar)
            val dialog = BottomDialog(context)
            val layout = TranslateLanguageLayout(context)
            layout.setOnItemSelected(callback)
            layout.setDismissCallback(DismissAction(dialog))
            // State 3 is BottomSheetBehavior.STATE_EXPANDED, and a peek height equal to the full
            // screen height keeps the sheet from resting half-open.
            dialog.behavior.setState(3)
            val behavior: BottomSheetBehavior<*> = dialog.behavior
            val r = context.getResources()
            val metrics = r.getDisplayMetrics()
            behavior.setPeekHeight(metrics.heightPixels)
            dialog.setContentView(layout)
            EventReporter.showDialog(dialog, context)
        } else {
            val visibleLiveData = RecordFunctionBar.viewModelOf(functionBar).translateVisible
            val value = visibleLiveData.value
            val value2 = value as Boolean?
            if (value2 == true) {
                UiUtils.setIfChanged(visibleLiveData, false)
            } else {
                UiUtils.setIfChanged(visibleLiveData, true)
            }
        }
    }
}
