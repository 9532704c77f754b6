package audio.play.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView.ViewHolder as l1_2

/**
 * Holds the single header view and adds nothing to the base holder.
 */
internal class HeaderViewHolder(itemView: View) : l1_2(itemView)
