/*
 * Fills a RecyclerView with the layout's interface languages. Picking one applies it as the
 * app-wide locale through AppCompatDelegate, records it as an analytics property and pushes its id
 * into the view model.
 */
package app.settings.ui

import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import com.cydetro.record.more.ui.InterfaceLanguageLayout
import app.transcribe.ui.UiUtils.setIfChanged
import util.getDefaultManager
import androidx.core.view.ViewCompat

class InterfaceLanguageListInit(private val layout: InterfaceLanguageLayout) : (RecyclerView) -> Unit {
  override fun invoke(rv: RecyclerView) {
    getDefaultManager()
    rv.adapter = LanguageListAdapter(
         items = layout.languages,
      selected = layout.languages.getOrNull(layout.selectedIndex),
        single = false
    ) {
      item ->
      val localeList = LocaleListCompat.forLanguageTags(item.id)
      AppCompatDelegate.setApplicationLocales(localeList)
      Analytics.setProperty("interface_language", item.id)
      layout.viewModel.interfaceLanguage.setIfChanged(item.id)
    }
    rv.overScrollMode = View.OVER_SCROLL_NEVER
    ViewCompat.setScrollIndicators(rv, 1)
    // Keeps about two rows visible above the selected one. For example, index 5 scrolls to
    // position 3, while index 0 or 1 clamps to 0.
    rv.scrollToPosition((layout.selectedIndex - 2).coerceAtLeast(0))
  }
}
