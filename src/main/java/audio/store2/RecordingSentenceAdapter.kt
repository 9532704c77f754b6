/*
 * Shows RecordSegment items as RecordingSentenceView rows inside LanguageItemViewHolder, diffing
 * list updates with SentenceDiffCallback. A full bind goes through bindSentence, which shows the
 * timed sentence, hides the time label and sets both text colors; a bind carrying payloads only
 * refreshes the sentence data on the existing view.
 */
package audio.store2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.transcribe.ui.LanguageItemViewHolder as LanguageViewHolder
import app.view.util.getColorCompat
import audio.diff.SentenceDiffCallback
import audio.store.RecordSegment
import com.cydetro.record.audio.view.RecordingSentenceView

class RecordingSentenceAdapter : ListAdapter<RecordSegment, RecyclerView.ViewHolder>(SentenceDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LanguageViewHolder(RecordingSentenceView(parent.context))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only LanguageItemViewHolder instances.
        bindSentence(holder as LanguageViewHolder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        val viewHolder = holder as LanguageViewHolder
        // With payloads, the colors and hidden time label from an earlier full bind stay as they
        // were.
        if (payloads.isNotEmpty()) {
            // 局部刷新（payload有内容时），只更新数据展示
            (viewHolder.itemView as? RecordingSentenceView)?.bindSentence(currentList.getOrNull(position))
        } else {
            // 完整绑定
            bindSentence(viewHolder, position)
        }
    }

    /** Shows [list] (a copy, so later changes to it are diffed). */
    fun setData(list: List<RecordSegment>?) = submitList(list?.toList())

    /**
     * getOrNull passes null for an out-of-range position rather than throwing.
     */
    fun bindSentence(holder: LanguageViewHolder, position: Int) {
        // 获取当前 item view
        val itemView = holder.itemView as? RecordingSentenceView
        itemView?.run {
            // 展示timed sentence
            bindTimed(currentList.getOrNull(position))

            tvTime.visibility = View.GONE

            tvSentence.setTextColor(getColorCompat(2131100487))
            tvTranslate.setTextColor(getColorCompat(2131099691))
        }
    }
}
