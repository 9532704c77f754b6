/*
 * A plain holder for a rating page view. RatingAdapter works through its itemView directly.
 */
package vip.style

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class RatingViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
}
