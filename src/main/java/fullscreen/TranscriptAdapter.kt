/*
 * Shows live transcript sentences in a diffed list, one RecordingSentenceView per row, with every
 * row's text sized from one stored progress value; changing that value rebinds all rows.
 */
package fullscreen

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.transcribe.ui.LanguageItemViewHolder
import attribution.AttributionInfo
import audio.diff.SentenceDiffCallback
import audio.store.RecordSegment
import com.cydetro.record.audio.view.RecordingSentenceView

/**
 * The full-screen live transcript. The font-size bar's progress (0..100, kept under
 * "full_text_size_progress") sets the sentence size from 18sp to 38sp.
 */
class TranscriptAdapter : ListAdapter<RecordSegment, RecyclerView.ViewHolder>(SentenceDiffCallback()) {
    /**
     * Read once at construction, so a value stored in an earlier session sets the first sizes.
     */
    private var progress = AttributionInfo.getInt("full_text_size_progress", 0)

    fun setTextSizeProgress(value: Int) {
        progress = value
        AttributionInfo.putInt(value, "full_text_size_progress")
        // A full rebind is needed because the size applies to every row, not only to changed
        // items.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LanguageItemViewHolder(RecordingSentenceView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as RecordingSentenceView).run {
            bindTimed(getItem(position))
            // Placeholder segments (type -1) are bound but hidden.
            visibility = if (getItem(position).type < 0) View.GONE else View.VISIBLE
            // Progress 0 gives 18sp, 50 gives 28sp and 100 gives 38sp; the translation is 80% of
            // that, so 28sp becomes 22.4sp.
            val size = 18f + progress / 5f
            tvSentence.textSize = size
            tvTranslate.textSize = size * 0.8f
        }
    }
}
