/*
 * Adapter with exactly one item, whose view is built through a public constructor taking a
 * Context. Binding does nothing.
 */
package app.settings.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cydetro.record.R

class PluginListAdapter : RecyclerView.Adapter<PluginHolder>() {
  override fun getItemCount(): Int {
    return 1
  }
  override fun onBindViewHolder(holder: PluginHolder, position: Int) {
  }
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PluginHolder {
    // The item view class is named by a string resource and created by reflection.
    val clazz = Class.forName(parent.context.resources.getString(R.string.bd_plugin_holder))
    // Any of these steps throws if the class is missing, lacks that constructor, or the created
    // object is not a View.
    val constructor = clazz.getConstructor(Context::class.java)
    val itemView = constructor.newInstance(parent.context) as View
    return PluginHolder(itemView)
  }
}
