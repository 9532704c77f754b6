/*
 * Sets up the search page's three views, each setup a function object invoked with the view it
 * styles. The box's text watcher passes the whole current text to SearchLayout.filterResults after
 * every edit, together with the layout. The result list's adapter reads layout.matches for both
 * its count and each bound row, so the list shows whatever the layout holds whenever RecyclerView
 * asks. Cancel asks the hosting Activity to go back.
 */
package search

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.view.util.color
import app.view.util.dp
import app.view.util.dpF
import app.view.util.setMargins
import app.view.util.setOnClick
import app.view.util.setRoundedBackground
import com.cydetro.record.R
import com.cydetro.record.search.SearchLayout
import com.cydetro.record.search.SearchResultItem

// The search page's parts: the box (typing filters), the cancel text, the result list.

class SearchBoxSetup(private val layout: SearchLayout) : (AppCompatEditText) -> Unit {
    override fun invoke(box: AppCompatEditText) {
        box.setMargins(left = 10.dp, top = 16.dp)
        box.textSize = 17f
        box.setTextColor(box.color(R.color.text_headline))
        box.setHintTextColor(box.color(R.color.secondary_text))
        box.gravity = Gravity.CENTER_VERTICAL
        box.setPadding(12.dp, 0, 12.dp, 0)
        box.setRoundedBackground(12.dpF, color = Color.parseColor("#EFEFF5"))
        // A single line with IME_ACTION_DONE makes the keyboard show a Done action instead of
        // inserting a new line.
        box.isSingleLine = true
        box.imeOptions = EditorInfo.IME_ACTION_DONE
        box.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // This runs after every change, deletions included, and passes the whole text rather
            // than the changed part, so an emptied box passes an empty string.
            override fun afterTextChanged(s: Editable?) = SearchLayout.filterResults(layout, s.toString())
        })
    }
}

/** Cancel: leaves the search page. */
class TitleViewSetup(private val context: Context) : (TextView) -> Unit {
    override fun invoke(tv: TextView) {
        tv.setPadding(16.dp, 16.dp, 16.dp, 16.dp)
        tv.setText(R.string.action_cancel)
        tv.textSize = 17f
        tv.setTextColor(tv.color(R.color.text_headline))
        // The safe cast makes the click do nothing when the context is not an Activity.
        tv.setOnClick { (context as? Activity)?.onBackPressed() }
    }
}

class ResultListSetup(private val layout: SearchLayout, private val context: Context) : (RecyclerView) -> Unit {
    override fun invoke(rv: RecyclerView) {
        rv.setMargins(top = 22.dp)
        rv.adapter = ResultAdapter(layout)
        // A VERTICAL decoration draws one line between the rows of a vertical list.
        rv.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        rv.overScrollMode = View.OVER_SCROLL_NEVER
    }
}

/**
 * The holder keeps the row typed as SearchResultItem, so binding needs no cast.
 */
private class ResultHolder(val row: SearchResultItem) : RecyclerView.ViewHolder(row)

private class ResultAdapter(private val layout: SearchLayout) : RecyclerView.Adapter<ResultHolder>() {
    /**
     * The count and the binding both read layout.matches at call time, and the adapter keeps no
     * copy of it.
     */
    override fun getItemCount() = layout.matches.size
    /**
     * There is only one view type, and every holder gets a new SearchResultItem built on the
     * parent's context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ResultHolder(SearchResultItem(parent.context))
    override fun onBindViewHolder(holder: ResultHolder, position: Int) = holder.row.bind(layout.matches[position])
}
