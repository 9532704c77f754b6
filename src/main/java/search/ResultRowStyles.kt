/*
 * Stylers for one search result row, each applied once to its view. The row shows a bold one-line
 * name, date and length lines with small leading icons, and the matched text. ItemClickAction puts
 * the row's record into the shared view model's playingItem, asks MainActivity to open the play
 * page, then logs the click. ViewModelFactoryProducer supplies a repository factory built over the
 * app's audio DAO.
 */
package search

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import analytics.AnalyticsLogger
import app.view.util.color
import app.view.util.dp
import app.view.util.setFontWeight
import app.view.util.setMargins
import audio.store.AudioDaoProvider
import com.cydetro.record.R
import com.cydetro.record.home.MainActivity
import com.cydetro.record.play.AudioPlayLayout
import com.cydetro.record.search.SearchResultItem
import repository.RepositoryViewModelFactory

// A search result row: the record's name, its date and length, and the matched text.

/** The record's name: one line, ellipsized. */
object TitleStyle : (TextView) -> Unit {
    override fun invoke(tv: TextView) {
        tv.setPadding(16.dp, 21.dp, 16.dp, 0)
        tv.setTextColor(tv.color(R.color.text_headline))
        tv.textSize = 20f
        tv.setFontWeight(600)
        tv.isSingleLine = true
        // With single line set, END shortens long names with a trailing ellipsis instead of
        // wrapping them.
        tv.ellipsize = TextUtils.TruncateAt.END
    }
}

/** The record's date. */
object ArtistStyle : (TextView) -> Unit {
    /**
     * A 16 dp start padding lines the date up with the title's 16 dp padding; the length that
     * follows on the same row takes 12 dp.
     */
    override fun invoke(tv: TextView) = smallIconText(tv, 16.dp, R.drawable.ic_play_date)
}

/** The record's length, on the date's row. */
object BlendModeHelper : (TextView) -> Unit {
    override fun invoke(tv: TextView) = smallIconText(tv, 12.dp, R.drawable.ic_play_clock)
}

/** The matched text. */
object BlendConstants : (TextView) -> Unit {
    override fun invoke(tv: TextView) {
        tv.setMargins(16.dp, 16.dp, 16.dp, 21.dp)
        tv.textSize = 16f
        tv.setTextColor(tv.color(R.color.text_headline))
    }
}

private fun smallIconText(tv: TextView, start: Int, icon: Int) {
    tv.setPadding(start, 8.dp, 0, 0)
    tv.textSize = 12f
    tv.gravity = Gravity.CENTER_VERTICAL
    tv.setTextColor(tv.color(R.color.secondary_text))
    // The relative variant puts the icon on the start side, which is the right side in
    // right-to-left layouts.
    tv.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
    tv.compoundDrawablePadding = 5.dp
}

/** A tap on a result opens its record on the play page. */
class ItemClickAction(private val row: SearchResultItem, private val context: Context) : (View) -> Unit {
    override fun invoke(v: View) {
        // setValue runs at once, so playingItem already holds the record when navigateToClass
        // runs; only a MainActivity context navigates.
        row.viewModel.playingItem.setValue(row.item)
        (context as? MainActivity)?.navigateToClass(AudioPlayLayout::class.java, null)
        AnalyticsLogger.logEvent2("search_result_click")
    }
}

class ViewModelFactoryProducer(private val context: Context) : () -> RepositoryViewModelFactory {
    override fun invoke() = RepositoryViewModelFactory(AudioDaoProvider.getInstance(context))
}
