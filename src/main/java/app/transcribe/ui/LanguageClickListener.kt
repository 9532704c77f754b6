package app.transcribe.ui

import android.content.Context
import android.view.View
import com.cydetro.record.utils.LangSelectLayout

/** Checks the tapped language row and unchecks the previous one; the adapter keeps its position. */
@Suppress("unused")
class LanguageClickListener(
    private val adapter: LanguageAdapter,
    private val position: Int,
    private val layout: LangSelectLayout,
    private val context: Context
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The previous row is cleared first, so tapping the already checked row leaves it
        // selected.
        adapter.checkedView?.isSelected = false
        view.isSelected = true
        adapter.checkedView = view
        adapter.selectedIndex = position
    }
}
