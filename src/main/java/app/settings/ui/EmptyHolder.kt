/*
 * A bare RecyclerView holder that wraps a view and keeps no binding state.
 */
package app.settings.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
