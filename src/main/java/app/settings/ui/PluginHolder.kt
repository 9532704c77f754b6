/*
 * Plain holder for the view that PluginListAdapter creates by reflection.
 */
package app.settings.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PluginHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
