/*
 * Prepares a recycler list: 4dp of top padding, more bottom padding on tablets (68dp against
 * 16dp), no overscroll effect and a scroll indicator.
 */
package audio.play.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.transcribe.ui.DisplayConfig
import androidx.core.view.ViewCompat
import app.view.util.DimenUtils

object RecyclerListInit : Function1<RecyclerView, Unit> {
    override fun invoke(recyclerView: RecyclerView) {
        val bottomPadding = DimenUtils.dp(if (DisplayConfig.isTablet) 68 else 16)
        recyclerView.setPadding(0, DimenUtils.dp(4), 0, bottomPadding)
        // Because the list does not clip to its padding, rows scroll through the padded area
        // instead of being cut off at its edge.
        recyclerView.setClipToPadding(false)
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER)
        ViewCompat.setScrollIndicators(recyclerView, 1)
    }
}
