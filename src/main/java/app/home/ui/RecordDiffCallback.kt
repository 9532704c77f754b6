package app.home.ui

import androidx.recyclerview.widget.DiffUtil
import audio.store.AudioItem

/**
 * 录音项的 DiffUtil.ItemCallback
 *
 * 判定策略：
 *  - 如果音频项正在转写中（[AudioItem.transcribing] = true），视为"内容变化"，重新绑定即可；
 *  - 否则按字段逐个比对，只要有一项不同就刷新。
 */
class RecordDiffCallback : DiffUtil.ItemCallback<AudioItem>() {

    /**
     * Rows match by equality or by rowId, so an updated copy of the same recording counts as the
     * same row.
     */
    override fun areItemsTheSame(oldItem: AudioItem, newItem: AudioItem): Boolean {
        return oldItem == newItem || oldItem.rowId == newItem.rowId
    }

    override fun areContentsTheSame(oldItem: AudioItem, newItem: AudioItem): Boolean {
        val audioItem = oldItem
        val audioItem1 = newItem
        // If the old item is transcribing, the result is false whatever the new item holds, and
        // the row is rebound on every update until the flag clears.
        return !audioItem.transcribing && audioItem.language == audioItem1.language &&
            audioItem.getKeywordsText() == audioItem1.getKeywordsText() &&
            audioItem.durationMillis == audioItem1.durationMillis &&
            audioItem.updateTime == audioItem1.updateTime &&
            audioItem.status == audioItem1.status
    }
}
