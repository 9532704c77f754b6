package app.ratedialog

import android.view.View
import com.cydetro.record.rate.RateLayout

/**
 * A predicate that returns true for any view other than the layout's title, subtitle, message,
 * rate button and cancel button, compared by identity.
 */
internal class NonControlFilter(
    private val layout: RateLayout
) : (View) -> Boolean {

    override fun invoke(it: View): Boolean {
        return it != layout.titleView &&
                it != layout.subtitleView &&
                it != layout.messageView &&
                it != layout.rateButton &&
                it != layout.cancelButton
    }

}
