/*
 * Fills the picker's RecyclerView: it attaches the layout's shared adapter, adds 10dp bottom
 * padding, turns off overscroll and submits five languages.
 */
package app.transcribe.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cydetro.record.utils.LangSelectLayout
import app.view.util.DimenUtils

/** Builds and populates the language list for the translation target picker. */
class LanguageListInit(
    private val layout: LangSelectLayout
) : (RecyclerView) -> Unit {
    override fun invoke(rv: RecyclerView) {
        // Order matters because LanguageAdapter's saved index points into this array; with the
        // default index 0, Chinese Simplified is selected.
        val languages = arrayOf(
            LanguageItem("Chinese Simplified (中文简体)", "zh-CHS", 4),
            LanguageItem("English (English)", "en", 3),
            LanguageItem("Japanese (日本語)", "ja", 1),
            LanguageItem("Korean (한국어)", "ko", 1),
            LanguageItem("Spanish (Española)", "es", 1),
        )
        val dp10 = DimenUtils.dp(10)
        rv.setPadding(0, 0, 0, dp10)
        rv.adapter = layout.adapter
        rv.overScrollMode = View.OVER_SCROLL_NEVER
        val items = languages.asList()
        layout.adapter.submitList(items)
    }
}
