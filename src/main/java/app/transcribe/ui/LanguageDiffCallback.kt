/*
 * Tells a RecyclerView's DiffUtil how to match LanguageItem entries across list updates.
 */
package app.transcribe.ui

import androidx.recyclerview.widget.DiffUtil

class LanguageDiffCallback : DiffUtil.ItemCallback<LanguageItem>() {
    override fun areItemsTheSame(oldItem: LanguageItem, newItem: LanguageItem): Boolean {
        val oldTitle = oldItem.text
        val newTitle = newItem.text
        // Entries with the same display text count as the same row, even if their ids differ.
        return oldTitle == newTitle
    }

    /**
     * LanguageItem does not override equals, so this is true only for the same instance.
     */
    override fun areContentsTheSame(oldItem: LanguageItem, newItem: LanguageItem): Boolean = oldItem == newItem
}
