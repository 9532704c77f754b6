package audio.diff

import androidx.recyclerview.widget.DiffUtil
import audio.store.RecordSegment

/** Transcript rows: the same sentence when it starts at the same time. */
class SentenceDiffCallback : DiffUtil.ItemCallback<RecordSegment>() {
    /**
     * Rows of type below 0 (the shared placeholder and header) match only themselves, so a real
     * sentence at the same bg is never treated as one of them.
     */
    override fun areItemsTheSame(oldItem: RecordSegment, newItem: RecordSegment): Boolean =
        oldItem === newItem || oldItem.bg == newItem.bg && oldItem.type >= 0 && newItem.type >= 0

    /**
     * Only text, translation and type are compared, so a change to ed or words alone does not
     * rebind the row.
     */
    override fun areContentsTheSame(oldItem: RecordSegment, newItem: RecordSegment): Boolean =
        oldItem.sentence == newItem.sentence && oldItem.translate == newItem.translate && oldItem.type == newItem.type
}
