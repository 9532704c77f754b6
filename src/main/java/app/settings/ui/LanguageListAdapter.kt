/*
 * Shows an array of LanguageItem where the entry with RECENT_ID becomes a short title row and
 * every other entry becomes a tall selectable row. getItemViewType picks the row type,
 * onCreateViewHolder builds a 68dp or 36dp TextView for it, and onBindViewHolder fills the text,
 * highlights the entry equal to [selected] and forwards clicks to onItemClick.
 */
package app.settings.ui

import android.widget.TextView
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import audio.engine.Recorder
import audio.engine.isFinished
import com.cydetro.record.R
import app.view.util.color
import app.view.util.showToast
import language.LanguageItem
import app.view.util.createTextView
import app.view.util.setOnClick
import app.view.util.toDp

/**
 * [selected] is compared with == against each item, so a null value highlights nothing.
 */
class LanguageListAdapter(
   private val items: Array<LanguageItem>,
  private val selected: LanguageItem?,
    private val single: Boolean,
    private val onItemClick: (LanguageItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  companion object {
    private const val LANGUAGE_TYPE = 1
  }
  override fun getItemCount(): Int {
    return items.size
  }
  override fun getItemViewType(position: Int): Int {
    // An out-of-range position gets -1. onCreateViewHolder then builds a title row, because it
    // only checks for LANGUAGE_TYPE.
    if (position >= items.size) return -1
    // The "recent" entry is a section title; every other entry is a selectable language.
    return if (items[position].id != LanguageItem.RECENT_ID) LANGUAGE_TYPE else 0
  }
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = items[position]
    holder.itemView.tag = item.label
    if (getItemViewType(position) == LANGUAGE_TYPE) {
      (holder.itemView as TextView).apply {
        text = item.name
        isSelected = selected == item
        if (isSelected) {
          setTextColor(color(R.color.colorAccent))
          setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            R.drawable.item_check,
            0
          )
        } else {
          setTextColor(color(R.color.colorStroke))
          // Color and drawable are reset because holders are recycled. Without this, a reused row
          // would keep an earlier row's accent color and check mark.
          setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
        setOnClick {
          // Unless [single] is set, picking is refused while a recording session is open.
          if (single || Recorder.session?.isFinished != false) {
            onItemClick(item)
          } else {
            showToast(this, R.string.audio_recording)
          }
        }
      }
      // Returning here stops language rows from reaching the plain title-row text assignment
      // below.
      return
    }
    (holder.itemView as TextView).text = item.name
  }
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return if (viewType == LANGUAGE_TYPE) {
      LargeItemHolder(parent.createTextView(-1, 68.toDp(), false, HeaderTextInit))
    } else {
      SmallItemHolder(parent.createTextView(-1, 36.toDp(), false, ItemTextInit))
    }
  }
}
