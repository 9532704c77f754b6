/*
 * Handles a language chosen in the translate language sheet: it stores the language's name as the
 * audio item's source name and sets the function bar's translateVisible flag to true.
 */
package app.ui.recording

import app.translate.LanguageItem
import app.transcribe.ui.UiUtils
import audio.store.AudioItem
import com.cydetro.record.audio.view.RecordFunctionBar

internal class LanguageSelectListener(private val viewModel: AudioItem, private val functionBar: RecordFunctionBar) : Function1<LanguageItem, Unit> {
    override fun invoke(it: LanguageItem) {
        // Once sourceName is non-null, TranslateButtonClick toggles visibility instead of opening
        // the picker again.
        viewModel.sourceName = it.name
        UiUtils.setIfChanged(RecordFunctionBar.viewModelOf(functionBar).translateVisible, true)
    }
}
