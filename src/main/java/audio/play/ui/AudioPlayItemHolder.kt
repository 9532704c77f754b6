/*
 * A plain view holder that only wraps the row view for AudioPlayItemAdapter.
 */
package audio.play.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AudioPlayItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
