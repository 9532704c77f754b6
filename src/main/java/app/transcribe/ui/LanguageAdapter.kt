/*
 * Shows language rows as TextViews and re-applies the saved choice. The index stored under MMKV
 * key "trans_language_index" (0 when absent) picks a position. Binding that position clicks its
 * row, so its LanguageClickListener runs as if tapped.
 */
package app.transcribe.ui

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import com.cydetro.record.utils.LangSelectLayout
import com.tencent.mmkv.MMKV
import androidx.recyclerview.widget.ListAdapter
import app.view.util.DimenUtils

class LanguageAdapter(
    private val layout: LangSelectLayout,
    private val context: Context,
    diffCallback: LanguageDiffCallback
) : ListAdapter<LanguageItem, LanguageViewHolder>(diffCallback) {

    var checkedView: View? = null
    /**
     * Read once when the adapter is built; it indexes the order of the list LanguageListInit
     * submits.
     */
    var selectedIndex: Int = MMKV.defaultMMKV().getInt("trans_language_index", 0)

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val listener = LanguageClickListener(this, position, layout, context)
        DimenUtils.setClickListener(holder.textView, listener)
        holder.textView.text = currentList[position].text

        // Auto-check if this is the saved selection
        if (selectedIndex == position) {
            // itemView is the same TextView that got the listener above; this fires on every bind
            // of that position, including re-binds after scrolling.
            holder.itemView.performClick()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val textView = DimenUtils.createTextView(layout, -1, 0, { tv ->
            val dp10 = DimenUtils.dp(10)
            val dp20 = DimenUtils.dp(20)
            tv.setPadding(dp20, dp10, dp20, dp10)
            DimenUtils.setDefaultStyle(tv)
            // Color and typeface are set after setDefaultStyle, so they override whatever that
            // call sets for them.
            tv.setTextColor(layout.textColorStateList)
            tv.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            tv.textSize = 16.0f
        }, 2)
        return LanguageViewHolder(textView)
    }
}
