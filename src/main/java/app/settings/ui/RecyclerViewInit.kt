/*
 * Adds a SectionHeaderDecoration built from the held context and disables overscroll effects.
 * Calling it twice on one RecyclerView adds two decorations.
 */
package app.settings.ui

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewInit(private val context: Context) : (RecyclerView) -> Unit {
  override fun invoke(rv: RecyclerView) {
    rv.addItemDecoration(SectionHeaderDecoration(context))
    rv.overScrollMode = View.OVER_SCROLL_NEVER
  }
}
