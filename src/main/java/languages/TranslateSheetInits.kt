package languages

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.settings.ui.LanguageListAdapter
import app.settings.ui.RecyclerViewInit
import app.view.util.color
import app.view.util.dp
import app.view.util.setFontWeight
import app.view.util.setOnClick
import com.cydetro.record.R
import com.cydetro.record.language.TranslateLanguageLayout
import language.LanguageStore

// The translation-language sheet: title row (cancel, title, confirm) over the language list.

object TranslateTitleInit : (TextView) -> Unit {
    override fun invoke(tv: TextView) {
        tv.setText(R.string.translate)
        tv.gravity = Gravity.CENTER
        tv.textSize = 17f
        tv.setFontWeight(600)
        tv.setTextColor(tv.color(R.color.colorStroke))
    }
}

/** Cancel, at the start of the title row: closes the sheet. */
class TranslateSubtitleInit(private val layout: TranslateLanguageLayout) : (TextView) -> Unit {
    override fun invoke(tv: TextView) {
        tv.setText(R.string.cancel)
        tv.gravity = Gravity.CENTER_VERTICAL
        tv.setPadding(16.dp, 0, 16.dp, 0)
        tv.textSize = 16f
        tv.setTextColor(tv.color(R.color.colorHint))
        // Closes without storing anything.
        tv.setOnClick { layout.dismissCallback() }
    }
}

/** Confirm, at the end of the title row: stores the picked language, hands it on and closes. */
class TranslateConfirmInit(private val layout: TranslateLanguageLayout) : (TextView) -> Unit {
    override fun invoke(tv: TextView) {
        tv.setText(R.string.confirm)
        tv.gravity = Gravity.CENTER_VERTICAL
        tv.setPadding(16.dp, 0, 16.dp, 0)
        tv.textSize = 16f
        tv.setTextColor(tv.color(R.color.colorAccent))
        tv.setOnClick {
            // With nothing picked, Confirm only closes the sheet.
            layout.picked?.let {
                // Stored before the callback runs, so a listener reading LanguageStore already
                // sees the new language.
                LanguageStore.saveTranslateItem(it)
                layout.onItemSelected(it)
            }
            layout.dismissCallback()
        }
    }
}

/** The recent translation languages under their title, then all of them; a tap marks the pick. */
class TranslateListInit(private val context: Context, private val layout: TranslateLanguageLayout) : (RecyclerView) -> Unit {
    override fun invoke(rv: RecyclerView) {
        RecyclerViewInit(context).invoke(rv)
        val recent = layout.headerLabel
        // First comes a header row with headerLabel. Then the recent languages, newest first, each
        // tagged with that label. Then the full list, so a recent language appears twice.
        layout.languages = (listOf(LanguageItem(LanguageItem.RECENT_ID, recent, recent)) +
                LanguageItem.recentTranslateItems.values.reversed().map { LanguageItem(it.id, it.name, recent) } +
                LanguageItem.translateItems).toTypedArray()
        // Opens with the stored translation language marked, or none.
        show(rv, LanguageStore.translateLanguage())
    }

    private fun show(rv: RecyclerView, selected: LanguageItem?) {
        // Each tap rebuilds the adapter so the mark follows the pick. Nothing is stored until
        // Confirm.
        rv.adapter = LanguageListAdapter(layout.languages, selected, true) {
            layout.picked = it
            show(rv, it)
        }
    }
}

/**
 * Default that ignores the pick.
 */
object DefaultItemSelectedCallback : (LanguageItem) -> Unit {
    override fun invoke(item: LanguageItem) = Unit
}

/**
 * Default that does nothing on close.
 */
object DefaultDismissCallback : () -> Unit {
    override fun invoke() = Unit
}
