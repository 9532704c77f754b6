/*
 * Supplies the rating pager's pages. Position 0 is a fixed RatingFirstPage. Each later position is
 * a RatingNormalPage filled from the parallel rates and names arrays.
 */
package vip.style

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cydetro.record.subscription.ui.RatingFirstPage
import com.cydetro.record.subscription.ui.RatingNormalPage

internal class RatingAdapter: RecyclerView.Adapter<RatingViewHolder>() {
    private val rates = arrayOf("The transcription is very accurate. Try it yourself.",
                                "I love using this app it has helped when I needed stuff for lecture.",
                                "Awesome app! This performs flawlessly! Highly recommended!")
    /**
     * Must stay index-aligned with rates and be at least as long, or binding a later position
     * fails.
     */
    private val names = arrayOf("Nora Vell", "Omar Hadi", "Pablo Ríos ")
    /**
     * Adds one item for the fixed first page, so three reviews give four pages.
     */
    override fun getItemCount(): Int {
        return rates.size + 1
    }

    /**
     * Position 0 maps to view type 0 and every other position to type 1. onCreateViewHolder relies
     * on these same values.
     */
    override fun getItemViewType(position: Int): Int {
        return if(position == 0) 0 else 1
    }

    override fun onBindViewHolder(holder: RatingViewHolder, position: Int) {
        // Type-1 positions are shifted by one: position 1 binds rates[0] and names[0]. The as?
        // cast skips binding when the item view is not a RatingNormalPage.
        if(getItemViewType(position) == 1) (holder.itemView as? RatingNormalPage)?.run {
            val rate = rates[position - 1]
            val name = names[position - 1]
            rateView.text = rate
            nameView.text = name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatingViewHolder {
        // The -1 values are MATCH_PARENT in both dimensions, which ViewPager2 requires of its
        // pages.
        return if(viewType == 0) RatingViewHolder(RatingFirstPage(parent.context).apply {
            this.layoutParams = ViewGroup.MarginLayoutParams(-1, -1)
        }) else RatingViewHolder(RatingNormalPage(parent.context).apply {
            this.layoutParams = ViewGroup.MarginLayoutParams(-1,-1)
        })
    }
}
