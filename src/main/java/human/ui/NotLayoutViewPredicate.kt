package human.ui

import android.view.View
import android.view.ViewGroup
import com.cydetro.record.human.HumanTranscriptionLayout

/** The order page's own children that are plain views (not nested layouts): those whose margins it scales. */
class NotLayoutViewPredicate(private val layout: HumanTranscriptionLayout) : (View) -> Boolean {
    /**
     * An identity check on the parent. Views nested deeper, and any ViewGroup, are left out.
     */
    override fun invoke(view: View) = view.parent === layout && view !is ViewGroup
}
