/*
 * Feeds a RecyclerView with one row per paragraph of the given audio item, each row an
 * AudioPlayItemLayout showing a segment's formatted duration, text and translation. A full bind
 * fills the row through bindItem and reads selectedPosition to decide the highlight. A bind that
 * carries a Boolean payload only changes the row's selected state.
 */
package audio.play.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.transcribe.ui.UiUtils
import com.cydetro.record.play.AudioPlayItemLayout
import audio.store.AudioItem
import audio.store.RecordSegment

class AudioPlayItemAdapter(val audio: AudioItem?) :
    RecyclerView.Adapter<AudioPlayItemHolder>() {
    /**
     * Index of the highlighted row, or null for none. Only full binds read it; payload binds take
     * the state from the payload instead.
     */
    var selectedPosition: Int? = null
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AudioPlayItemHolder {

        val context = parent.context
        val itemView: View = AudioPlayItemLayout(context)
        itemView.setLayoutParams(
            ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        return AudioPlayItemHolder(itemView)
    }

    override fun getItemCount(): Int {
        // A null audio item or a null paragraph list gives zero rows.
        return audio?.paragraphs?.size ?: 0
    }

    override fun onBindViewHolder(
        holder: AudioPlayItemHolder,
        position: Int
    ) {
        bindItem(holder, position)
    }

    override fun onBindViewHolder(
        holder: AudioPlayItemHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // An empty payload list asks for a full rebind. Otherwise only the first payload is
        // checked, and one that is not a Boolean leaves the row as it is; for example,
        // notifyItemChanged(3, true) highlights row 3 without touching its text.
        if (payloads.isEmpty()) {
            bindItem(holder, position)
        } else {
            // Check if payload is a Boolean indicating selected state change
            var isSelected = false
            if (payloads.getOrNull(0) is Boolean) {
                isSelected = payloads.getOrNull(0) as? Boolean ?: false
                val item: AudioPlayItemLayout? = holder.itemView as? AudioPlayItemLayout
                item?.setSelectedState(isSelected)
            }
        }
    }

    private fun bindItem(
        holder: AudioPlayItemHolder,
        position: Int
    ) {
        val item: AudioPlayItemLayout? = holder.itemView as? AudioPlayItemLayout
        if (item != null) {
            // getOrNull gives null for a position out of range, so the texts and the selected
            // state are left as they were and only the segment reference is cleared.
            val segment = audio?.paragraphs?.getOrNull(position) as RecordSegment?
            val isSelected = selectedPosition != null && position == selectedPosition
            item.segment = segment
            segment?.let {
                item.durationView.text = UiUtils.formatDuration(it.duration)
                item.subtitleView.text = it.text
                item.detailView.text = it.translation
                // Set the selected state based on the item's selected position
                item.setSelectedState(isSelected)
            }
        }
    }
}
