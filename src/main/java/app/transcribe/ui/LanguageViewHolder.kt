/*
 * Holds one language row, whose TextView is itself the item view.
 */
package app.transcribe.ui

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class LanguageViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
