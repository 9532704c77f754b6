/*
 * Drives the home record list. submitList decorates incoming recordings with the share card or the
 * empty placeholder, getItemViewType maps those sentinels to view types, and the create and bind
 * methods build and fill the matching views. The MMKV hide flag is shared state: hideGiftCard sets
 * it and resubmits, and submitList reads it on each call. Binding also reads and writes progress
 * counters in AttributionInfo, keyed by the item's first sentence.
 */
package app.home.ui

import android.view.View
import android.view.ViewGroup
import app.transcribe.ui.DateFormats
import app.transcribe.ui.DisplayConfig
import app.transcribe.ui.LanguageItemViewHolder as LanguageViewHolder2
import app.transcribe.ui.UiUtils
import app.view.util.DimenUtils
import attribution.AttributionInfo
import androidx.recyclerview.widget.ListAdapter
import app.ui.Scene
import app.view.util.ViewUtils
import app.ui.recording.ProgressRunnable
import audio.store.AudioItem
import com.cydetro.record.audio.view.RecordItemView
import com.cydetro.record.home.HomeShareCard
import com.tencent.mmkv.MMKV
import java.util.ArrayList
import java.util.Locale

/**
 * 录音列表适配器
 *
 * [getItemViewType] 返回 Int：
 *  - [DEFAULT_TYPE]：正常录音条目，对应 [RecordItemView]
 *  - 1：无录音时展示的空提示 TextView
 *  - 2：固定在列表末尾的分享礼物卡片，对应 [HomeShareCard]
 *
 * [submitList] 在每次列表更新时都会重新把 [AudioItem.INVALID] 追加到末尾，
 * 保证分享卡永远在最下方；除非用户已点了关闭（[MMKV] 记 `gift_card_hide`）。
 */
class RecordListAdapter : ListAdapter<AudioItem, LanguageViewHolder2>(RecordDiffCallback()) {

    companion object {
        /**
         * The other view types, 1 and 2, are literals in both getItemViewType and
         * onCreateViewHolder and must stay in step.
         */
        const val DEFAULT_TYPE = 0
    }

    override fun getItemViewType(position: Int): Int {
        val item = currentList[position]
        return when (item) {
            AudioItem.UNSPECIFIED -> 1
            AudioItem.INVALID -> 2
            else -> DEFAULT_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder2 {
        val holder: LanguageViewHolder2 = when (viewType) {
            1 -> {
                // Type 1 holds the empty-state TextView styled by EmptyTextStyler.
                val tv = DimenUtils.createTextView(parent, -1, -1, false, EmptyTextStyler)
                LanguageViewHolder2(tv)
            }

            2 -> {
                val shareCard = HomeShareCard(parent.context)
                DimenUtils.setOnClick(shareCard.ivClose, GiftCardCloseListener(this))
                // When tags are shown, the card is hidden as soon as its holder is created, which
                // also stores the hide flag for later lists.
                if (DisplayConfig.showTags) {
                    hideGiftCard()
                }
                LanguageViewHolder2(shareCard)
            }

            else -> {
                val itemView = RecordItemView(parent.context)
                LanguageViewHolder2(itemView)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: LanguageViewHolder2, position: Int) {
        val itemView = holder.itemView
        // Only recording rows are filled here; the placeholder and share card are left untouched.
        val itemView1 = itemView as? RecordItemView
        if (itemView1 != null) {
            val audioItem = currentList.getOrNull(position)
            if (audioItem != null) {
                itemView1.item = audioItem
                itemView1.titleView.text = audioItem.language
                itemView1.keywordsView.text = audioItem.getKeywordsText()
                val durationText =
                    UiUtils.formatDuration(audioItem.durationMillis)
                itemView1.durationView.text = durationText

                val timeView = itemView1.timeView
                val updateTimeLong = audioItem.updateTime
                var formattedTime: String? = null
                // A null update time leaves the text null, which clears the time view.
                if (updateTimeLong != null) {
                    val locale = Locale.getDefault()
                    val dateFormat = if (locale.language == "zh") {
                        DateFormats.chinese
                    } else {
                        DateFormats.english
                    }
                    formattedTime = dateFormat.format(updateTimeLong)
                }
                timeView.text = formattedTime

                // when 表达式（status 是 Int）
                val status = audioItem.status
                val progressBar = itemView1.progressBar

                // Statuses 0 and 1 clear the progress counters and hide the bar, 200 shows live
                // progress, and 400 writes the target and schedules ProgressRunnable. Any other
                // status leaves the bar untouched.
                when (status) {
                    0, 1 -> {
                        val fs = audioItem.getFirstSentence()
                        if (fs != null) {
                            // Both the cap key and its target_ key are removed, so later reads
                            // fall back to 0.
                            AttributionInfo.remove(fs)
                            AttributionInfo.remove("target_$fs")
                        }
                        progressBar.visibility = View.GONE
                    }

                    200 -> {
                        progressBar.visibility = View.VISIBLE
                        val stageDesc = audioItem.getFirstSentence()
                        // The cap is read under the first sentence and the current value under
                        // target_ plus it, the same key pair that the other branches clear or
                        // write.
                        val fullCap = audioItem.getFirstSentence()
                            ?.let { AttributionInfo.getInt(it, 0) }
                            ?: 0
                        val currentVal =
                            AttributionInfo.getInt("target_${audioItem.getFirstSentence()}", 0)
                        progressBar.update(fullCap, currentVal, stageDesc)
                    }

                    400 -> {
                        val fs = audioItem.getFirstSentence()
                        // The cap read here decides both whether the bar updates now and how long
                        // ProgressRunnable waits.
                        val originalVal = if (fs != null) {
                            AttributionInfo.getInt(fs, 0)
                        } else {
                            0
                        }
                        val fs2 = audioItem.getFirstSentence()
                        if (fs2 != null) {
                            AttributionInfo.putInt(100, "target_$fs2")
                        }

                        if (originalVal != 0) {
                            val stageDesc = audioItem.getFirstSentence()
                            val currentVal =
                                AttributionInfo.getInt("target_${audioItem.getFirstSentence()}", 0)
                            progressBar.update(originalVal, currentVal, stageDesc)
                        }

                        // Example: a stored cap of 50 updates the bar at once and runs
                        // ProgressRunnable after 3000 ms. With no stored cap, it runs with no
                        // delay.
                        val delay = if (originalVal == 0) 0L else 3000L
                        itemView1.postDelayed(ProgressRunnable(itemView1, audioItem), delay)
                    }
                }

                // Without showTags, the source and scene views keep whatever they last held.
                if (DisplayConfig.showTags) {
                    val sourceView = itemView1.sourceView
                    val sourceVal = audioItem.source
                    // Source 1 selects one label, while null or any other value selects the other;
                    // both are prefixed with #.
                    val sourceStr = if (sourceVal != null && sourceVal == 1) {
                        "#${ViewUtils.getString(itemView1, 2131952316)}"
                    } else {
                        "#${ViewUtils.getString(itemView1, 2131952317)}"
                    }
                    sourceView.text = sourceStr

                    val sceneView = itemView1.sceneView
                    val sceneText = audioItem.summary
                    // The scene tag is shown only when the summary is non-null, and is looked up
                    // as a Scene whose label id gives the text.
                    val sceneVis = if (sceneText == null) View.GONE else View.VISIBLE
                    sceneView.visibility = sceneVis
                    if (sceneText != null) {
                        val scene = Scene.valueOf(sceneText)
                        sceneView.text =
                            "#${ViewUtils.getString(itemView1, scene.label)}"
                    }
                }
            }
        }
    }

    override fun submitList(list: List<AudioItem>?) {
        // Copying leaves the caller's list unchanged, and a null list counts as empty.
        val newList = list.orEmpty().toMutableList()
        val mmkv = MMKV.defaultMMKV()
        // Trace: three recordings with the flag unset become four rows ending in the card. No
        // recordings with the flag set give one placeholder row. No recordings with the flag unset
        // show only the card.
        if (!mmkv.decodeBool("gift_card_hide")) {
            newList.add(AudioItem.INVALID)
        }
        if (newList.isEmpty()) {
            super.submitList(listOf(AudioItem.UNSPECIFIED))
        } else {
            super.submitList(newList)
        }
    }

    /** 隐藏分享卡并把 `gift_card_hide` 写入 MMKV，下次再进首页不再显示。 */
    fun hideGiftCard() {
        // The flag must be written before resubmitting, or the overridden submitList would add the
        // card back.
        MMKV.defaultMMKV().putBoolean("gift_card_hide", true)
        val filtered = ArrayList<AudioItem>()
        val list = currentList
        for (item in list) {
            if (item != AudioItem.INVALID) {
                filtered.add(item)
            }
        }
        // This goes through the overridden submitList, so a list left empty becomes the
        // placeholder row.
        submitList(filtered)
    }
}
