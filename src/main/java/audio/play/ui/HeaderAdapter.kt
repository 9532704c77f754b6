/*
 * A RecyclerView adapter that supplies one header row: each holder it creates wraps a new
 * AudioPlayHeaderLayout, and binding changes nothing.
 */
package audio.play.ui

import android.view.ViewGroup
import com.cydetro.record.play.AudioPlayHeaderLayout
import androidx.recyclerview.widget.RecyclerView

internal class HeaderAdapter : RecyclerView.Adapter<HeaderViewHolder>() {
  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): HeaderViewHolder {
    val context = parent.context
    return HeaderViewHolder(
      AudioPlayHeaderLayout(context).apply {
        // The header fills the parent's width and its height wraps its content.
        layoutParams = ViewGroup.MarginLayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
        )
      }
    )
  }

  /**
   * The count is fixed at one, so position 0 is the only position ever bound.
   */
  override fun getItemCount(): Int {
    return 1
  }

  override fun onBindViewHolder(
    holder: HeaderViewHolder,
    position: Int
  ) {
  }
}
