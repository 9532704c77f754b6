/*
 * Plain holder that LanguageListAdapter creates for title rows and unknown view types.
 */
package app.settings.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SmallItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
