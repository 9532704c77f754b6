/*
 * Plain holder that LanguageListAdapter creates for selectable language rows.
 */
package app.settings.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LargeItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
