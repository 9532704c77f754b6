/*
 * Close-button handler for the share gift card: a tap makes the adapter hide the card and store
 * that choice.
 */
package app.home.ui

import android.view.View

class GiftCardCloseListener(
    val adapter: RecordListAdapter,
) : (View) -> Unit {
    override fun invoke(view: View) {
        RecordListAdapter.DEFAULT_TYPE
        adapter.hideGiftCard()
    }
}
