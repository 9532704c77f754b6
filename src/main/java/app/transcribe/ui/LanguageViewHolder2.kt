/*
 * Holds a language row view for a RecyclerView, with no fields or binding of its own.
 */
package app.transcribe.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LanguageItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

}
