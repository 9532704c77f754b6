/*
 * A plain ViewHolder that holds the given item view and adds no fields.
 */
package audio.play.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
